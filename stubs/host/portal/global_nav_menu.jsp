<div id="global-nav-menu" class="global-nav-menu"><ul><li><a href="/webapps/portal/execute/tabs/tabAction">My Courses</a></li></ul></div>
