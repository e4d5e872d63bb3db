<div id="fileManagerNav" class="navPaletteContent"><ul class="fileManagerMenu"><li><a href="/webapps/blackboard/execute/content/file?cmd=view">Files</a></li></ul></div>
