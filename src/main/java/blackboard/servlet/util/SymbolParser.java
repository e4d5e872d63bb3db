/*
 * Converts HTML text set in the Symbol font into the Unicode characters it displays. The
 * constructor reads a configuration flag and runs a quick regex pre-scan. If the scan finds
 * something, it rewrites every font tag that has a double-quoted face attribute into a span with
 * an inline font-family style, replacing _htmlText. It then records each span tag with its nesting
 * depth in _spanTagRangeList. handleSymbols walks each span whose font-family value starts with
 * "symbol", swaps that declaration for the font-symbol class, and maps the text inside through
 * symbolTab. TagRange offsets point into the current _htmlText, so ranges stay valid only for the
 * text they were built from.
 */
package blackboard.servlet.util;

import blackboard.platform.config.ConfigurationServiceFactory;
import blackboard.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parsing HTML to convert form font{font-family=symbol} to span{style="font-family:Symbol;"} and convert symbols.
 * 
 */
public class SymbolParser {

    // Maps Symbol font code points to Unicode characters; 0 means the character is kept as is.
    final static int symbolTab[] = {
            // 0x00
            0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000,
            0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000,
            0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000,
            0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000,
            // 0x20
            0x0000, 0x0000, 0x2200, 0x0000, 0x2203, 0x0000, 0x0000, 0x220b,
            0x0000, 0x0000, 0x2217, 0x0000, 0x0000, 0x2212, 0x0000, 0x0000,
            0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000,
            0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000,
            // 0x40
            0x2245, 0x0391, 0x0392, 0x03a7, 0x2206, 0x0395, 0x03a6, 0x0393,
            0x0397, 0x0399, 0x03d1, 0x039a, 0x039b, 0x039c, 0x039d, 0x039f,
            0x03a0, 0x0398, 0x03a1, 0x03a3, 0x03a4, 0x03a5, 0x03c2, 0x2126,
            0x039e, 0x03a8, 0x0396, 0x0000, 0x2234, 0x0000, 0x22a5, 0x0000,
            // 0x60
            0x203e, 0x03b1, 0x03b2, 0x03c7, 0x03b4, 0x03b5, 0x03c6, 0x03b3,
            0x03b7, 0x03b9, 0x03d5, 0x03ba, 0x03bb, 0x03bc, 0x03bd, 0x03bf,
            0x03c0, 0x03b8, 0x03c1, 0x03c3, 0x03c4, 0x03c5, 0x03d6, 0x03c9,
            0x03be, 0x03c8, 0x03b6, 0x0000, 0x0000, 0x0000, 0x223c, 0x0000,
            // 0x80
            0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000,
            0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000,
            0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000,
            0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000,
            // 0xa0
            0x0000, 0x03d2, 0x2032, 0x2264, 0x2215, 0x221e, 0x0192, 0x2663,
            0x2666, 0x2665, 0x2660, 0x2194, 0x2190, 0x2191, 0x2192, 0x2193,
            0x00b0, 0x00b1, 0x2033, 0x2265, 0x00d7, 0x221d, 0x2202, 0x2022,
            0x00f7, 0x2260, 0x2261, 0x2248, 0x2026, 0x0000, 0x0000, 0x21b5,
            // 0xc0
            0x2135, 0x2111, 0x211c, 0x2118, 0x2297, 0x2295, 0x2205, 0x2229,
            0x222a, 0x2283, 0x2287, 0x2284, 0x2282, 0x2286, 0x2208, 0x2209,
            0x2220, 0x2207, 0x00ae, 0x00a9, 0x2122, 0x220f, 0x221a, 0x22c5,
            0x00ac, 0x2227, 0x2228, 0x21d4, 0x21d0, 0x21d1, 0x21d2, 0x21d3,
            // 0xe0
            0x25ca, 0x2329, 0x00ae, 0x00a9, 0x2122, 0x2211, 0x0000, 0x0000,
            0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000,
            0x0000, 0x232a, 0x222b, 0x2320, 0x0000, 0x2321, 0x0000, 0x0000,
            0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000
        };
    
    /**
     * <font.*?face\s*=\s*"[^"]*.*?>
     */
    private static final String fontRegex = "<font.*?face\\s*=\\s*\"[^\"]*.*?>";
    /**
     * Lazily matches from a "<font" start to the first '>' after a face attribute; processTag
     * looks up each match start in _fontTagRangeList, so a match must begin exactly at a recorded
     * font tag.
     */
    private static final Pattern FONT_PATTERN 
                          = Pattern.compile(fontRegex, Pattern.CASE_INSENSITIVE);
    
    /**
     * <(/)?(font)([^>]*)
     */
    private static final String fontTagRegex = "<(/)?(font)([^>]*)";
    /**
     * Matches opening and closing font tags up to but not including '>', so buildTagRanges adds
     * one to the end offset to take in the '>'.
     */
    private static final Pattern FONT_TAG_PATTERN 
                          = Pattern.compile(fontTagRegex, Pattern.CASE_INSENSITIVE);
    
    /**
     * Captures one text run between a '>' and the following '<'; '.' does not match line
     * terminators by default, so a run that spans a newline is not matched.
     */
    private static final Pattern TAG_CONTENT_PATTERN = Pattern.compile("(>)(.*?)(<)");
    
    /**
     * <span 
     */
    private static final String SPAN_START_TAG = "<span ";
    
    /**
     * style="font-family: 
     */
    private static final String SPAN_STYLE_PREFIX = "style=\"font-family: ";
    
    /**
     * </span>
     */
    private static final String SPAN_END_TAG = "</span>";
    
    /**
     * Added to a start span after its leading Symbol font-family declaration is dropped;
     * parseContent looks for this exact text to decide that the span's text is converted.
     */
    private static final String SPAN_FONT_FAMILY_CSS_CLASS = "class=\"font-symbol\" ";
    
    /**
     * <(/)?(span)([^>]*)
     */
    private static final String spanTagRegex = "<(/)?(span)([^>]*)";
    /**
     * Same shape as FONT_TAG_PATTERN; it indexes spans in the text produced by the font pass.
     */
    private static final Pattern SPAN_TAG_PATTERN 
                          = Pattern.compile(spanTagRegex, Pattern.CASE_INSENSITIVE);
    
    /**
     * (<span)([^>]*)font-family\s*:\s*(?=symbol)((.*?)>)
     */
    private static final String symbolRegex = "(<span)([^>]*)font-family\\s*:\\s*(?=symbol)((.*?)>)";
    /**
     * The lookahead requires "symbol" to come straight after the colon, so a value such as "Arial,
     * symbol" does not start a conversion subtree.
     */
    private static final Pattern SYMBOL_PATTERN
                          = Pattern.compile(symbolRegex, Pattern.CASE_INSENSITIVE);
    
    /**
     * LAZY SEARCH: <font[^>]*face\s*=\s*"
     */
    private static final String lazySearchForFontFaceRegex = "<font[^>]*face\\s*=\\s*\"";
    /**
     * Pre-scan only: it matches any font tag with a double-quoted face, whatever the font, so any
     * such tag sends the text through the full font pass.
     */
    private static final Pattern LAZY_FONT_FACE_PATTERN 
                          = Pattern.compile(lazySearchForFontFaceRegex, Pattern.CASE_INSENSITIVE);
    
    /**
     * LAZY SEARCH: <span([^>])*style\s*=\s*"([^"])*font-family\s*:[^"]*symbol\b
     */
    private static final String lazySearchForFontFamilySymbolRegex = 
                          "<span([^>])*style\\s*=\\s*\"([^\"])*font-family\\s*:[^\"]*symbol\\b";
    /**
     * Pre-scan for a span style whose font-family value contains the whole word "symbol" anywhere
     * before the closing quote.
     */
    private static final Pattern LAZY_FONT_FAMILY_PATTERN 
                          = Pattern.compile(lazySearchForFontFamilySymbolRegex, Pattern.CASE_INSENSITIVE);
    
    /**
     * Matches one style attribute with its quotes, lazily up to the next quote character.
     */
    private static final Pattern STYLE_PATTERN
                          = Pattern.compile("style\\s*=\\s*(['|\"].+?['|\"])", Pattern.CASE_INSENSITIVE);
    
    /**
     * Group 2 is the text between the colon and "symbol", and group 4 is what follows "symbol" up
     * to the next ';'. For "font-family:symbol;color:red", group 2 is empty and the match ends
     * after the ';'.
     */
    private static final Pattern FONT_FAMILY_PATTERN
                          = Pattern.compile("(font-family\\s*:)(.*?)symbol((.*?);)?", Pattern.CASE_INSENSITIVE);
    
    /**
     * Matches only when the style value begins with font-family, allowing for spaces. Group 3 is
     * the rest of the value, including the closing quote.
     */
    private static final Pattern SPAN_STYLE_REGEX
                          = Pattern.compile("(style\\s*=\\s*)(\"\\s*font-family)(.*?\")", Pattern.CASE_INSENSITIVE);
    
    /**
     * Only double-quoted face values match. Group 2 is the bare font name.
     */
    private static final Pattern FACE_ATTR_PATTERN 
                          = Pattern.compile("face\\s*=\\s*(\"(.*?)\")", Pattern.CASE_INSENSITIVE);
    
    /**
     * Replaced by the output of the font pass in parseTagRanges. All TagRange offsets and
     * getTagBody reads refer to this field.
     */
    private String _htmlText;
    
    /**
     * True only when parsing is enabled and the pre-scan found a font face or a Symbol span style.
     */
    private boolean _hasSymbol;
    
    /**
     * Span start and end tags, in document order, over the rewritten text. parseContent reads and
     * updates it through the isConvert flags.
     */
    private List<TagRange> _spanTagRangeList = new ArrayList<TagRange>();
    
    /**
     * Font start and end tags, in document order, over the text as given to the constructor.
     */
    private List<TagRange> _fontTagRangeList = new ArrayList<TagRange>();
    
    public SymbolParser(final String htmlText) {
        String strParseFlag = 
            ConfigurationServiceFactory.getInstance().getBbProperty("bbconfig.parse.symbol.enable");

        _htmlText = htmlText;
        // The && short-circuits, so parseTagRanges, which also rewrites _htmlText, runs only when
        // the flag is unset or equals "true" ignoring case. Any other value leaves the text
        // untouched.
        _hasSymbol = (StringUtil.isEmpty(strParseFlag) || StringUtil.isEqualIgnoreCase(strParseFlag, "true")) && parseTagRanges();
    }
    
    public String handleSymbols() {
        if (!_hasSymbol) { // don't mess up with HTML if no symbols found.
            return _htmlText;
        }
        // Only spans matched by SYMBOL_PATTERN, with their nested spans, are rewritten. Everything
        // else is copied through.
        return processTag(SYMBOL_PATTERN, _spanTagRangeList, true).toString();
    }
    
    private boolean parseTagRanges() {
        Matcher fontFaceMatcher = LAZY_FONT_FACE_PATTERN.matcher(_htmlText);
        Matcher fontFamilyMatcher = LAZY_FONT_FAMILY_PATTERN.matcher(_htmlText);
        
        // The second find runs only when the first misses. The method returns false only when
        // neither pattern occurs.
        if (!fontFaceMatcher.find() && !fontFamilyMatcher.find()) {
            return false;
        }
        // The font ranges are built and used while _htmlText still holds the original text. The
        // span ranges must be built after this assignment, because their offsets refer to the
        // rewritten text.
        _htmlText = parseFontFace(FONT_TAG_PATTERN).toString();
        buildTagRanges(SPAN_TAG_PATTERN, _spanTagRangeList);
        
        return true;
    }
    
    /**
     * A start tag after a start tag goes one level deeper, and an end tag after an end tag goes
     * back one level. A start tag after an end tag, or an end tag after a start tag, stays at the
     * same level, so each pair shares a depth. For example, <span><span></span></span> gives
     * depths 1, 2, 2, 1.
     */
    private void buildTagRanges(final Pattern p, List<TagRange> tagRangeList) {
        int depth = 0;
        boolean isEndTag = false;
        Matcher m = p.matcher(_htmlText);
        while (m.find()) {
            String peek = _htmlText.substring(m.start(), m.end());
            if (peek.startsWith("</")) {
                if (isEndTag) {
                    -- depth;
                }
                isEndTag = true;
            } else if (peek.startsWith("<")) {
                if (!isEndTag) {
                    ++ depth;
                }
                isEndTag = false;                
            } else {
                continue;
            }

            // Each range includes the '>' that the pattern stopped before, so endIndex is
            // exclusive.
            tagRangeList.add(new TagRange(m.start(), m.end() + 1, depth, isEndTag));            
        }
    }
    
    /**
     * Returns the list indices of the tag starting at tagIndex, every deeper range after it, and
     * its matching end tag. For depths [1,2,2,1] from index 0, it returns 0..3. If no range starts
     * at tagIndex, the list is empty.
     */
    private List<Integer> getChildrenForTag(final int tagIndex, List<TagRange> lstTagRange) {
        List<Integer> ranges = new ArrayList<Integer>();
        int currDepth = 0;
        int rangeIndex = 0;
        for (rangeIndex = 0; rangeIndex < lstTagRange.size(); ++ rangeIndex) {
            TagRange thisTagRange = lstTagRange.get(rangeIndex);
            if (thisTagRange.startIndex == tagIndex) {
                currDepth = thisTagRange.depth;
                break;
            }
        }
        // The scan stops at the first range shallower than the start tag, or just after the end
        // tag at the same depth.
        for (; rangeIndex != lstTagRange.size() && lstTagRange.get(rangeIndex).depth >= currDepth; ++ rangeIndex) {
            ranges.add(rangeIndex);
            
            /*
             * Since end tag and start tag have same depth, we need this to break the last end tag.
             */
            if (lstTagRange.get(rangeIndex).depth == currDepth && lstTagRange.get(rangeIndex).isEndTag) {
                break;
            }
        }
        return ranges;
    }
    
    /**
     * Rebuilds the text for one pass. For each pattern match, it copies the text before the match,
     * then emits every range of the match's subtree. Each range's tag is transformed, followed by
     * the text up to the next range. Text after the last match is copied unchanged.
     */
    private StringBuilder processTag(final Pattern p, List<TagRange> lstTagRange, boolean isSpanTag) {
        StringBuilder sb = new StringBuilder();
        int lastPosition = 0;
        Matcher m = p.matcher(_htmlText);
        while (m.find()) {
            // Nested tags that matched the pattern were already emitted inside an enclosing tag's
            // subtree, so they are skipped.
            if (lastPosition > m.start()) {
                continue;
            }
            sb.append(_htmlText.substring(lastPosition, m.start()));
            lastPosition = m.start();

            List<Integer> indicesForRanges = getChildrenForTag(m.start(), lstTagRange);
            
            for (int i = 0; i < indicesForRanges.size(); ++ i) {
                
                int rangeIndex = indicesForRanges.get(i);
                TagRange thisTagRange = lstTagRange.get(rangeIndex);
                TagRange nextTagRange 
                            = i < indicesForRanges.size() - 1 ? lstTagRange.get(rangeIndex + 1) : null;
                
                // Copies any text between lastPosition and this tag. Because lastPosition is
                // advanced to the next range's start, the copied text is normally empty.
                if (lastPosition != 0 && lastPosition != thisTagRange.startIndex - 1) {
                    sb.append(_htmlText.substring(lastPosition, thisTagRange.startIndex));
                }
                

                StringBuilder tagContent = getTagContent(thisTagRange, isSpanTag, rangeIndex);
                
                sb.append(tagContent);

                StringBuilder content = new StringBuilder();
                if (nextTagRange != null) {
                    /*
                     * The text between this tag and the next one, including the closing ">" of this tag
                     * and the opening "<" of the next tag; both are stripped before the text is appended.
                     */
                    content.append(_htmlText.substring(thisTagRange.endIndex - 1, nextTagRange.startIndex + 1));
                    if (isSpanTag) {
                        sb.append(parseContent(content, tagContent, thisTagRange, rangeIndex));
                    } else {
                        // Font pass: the surrounding '>' and '<' are stripped and the text is kept
                        // as is.
                        sb.append(content.substring(1, content.length() - 1));
                    }
                    // The next range's tag is emitted in the next iteration, so output resumes at
                    // its start.
                    lastPosition = nextTagRange.startIndex;
                }
                else {
                    // After the subtree's closing tag, copying resumes just past its '>'.
                    lastPosition = thisTagRange.endIndex;
                }
            }
        }
        if (lastPosition < _htmlText.length()) {
            sb.append(_htmlText.substring(lastPosition));
        }
        return sb;
    }
    
    
    /**
     * Span end tags pass through unchanged and span start tags have their style rewritten. Every
     * font tag goes through replaceFontFaceWithSpan.
     */
    private StringBuilder getTagContent(TagRange thisTagRange, boolean isSpanTag, int rangeIndex) {
        StringBuilder tagContentBuilder = new StringBuilder();
        String tagBodyContent = thisTagRange.getTagBody();
        
        if (isSpanTag)     {
            if (thisTagRange.isEndTag) {
                tagContentBuilder.append(tagBodyContent);
            } else {
                tagContentBuilder = repalceSpanSymbols(tagBodyContent); 
            }
        } else {
            tagContentBuilder = replaceFontFaceWithSpan(thisTagRange, rangeIndex); 
        }
        
        return tagContentBuilder;
    }
    
    /**
     * Rebuilds a start span tag with each style attribute passed through
     * replaceFontFamilySymbolStyle. For <span style="font-family:symbol;color:red">, the result is
     * <span style="color:red" class="font-symbol" >.
     */
    private StringBuilder repalceSpanSymbols(String tagContent) {
        StringBuilder spanSb = new StringBuilder();
        int startIndex = 0;
        boolean matchFound = false;
        
        Matcher styleMatcher = STYLE_PATTERN.matcher(tagContent);
        
        while (styleMatcher.find()) {
            spanSb.append(tagContent.substring(startIndex, styleMatcher.start()));
            
            String styleContent = styleMatcher.group();
            
            if (StringUtil.notEmpty(styleContent)) {
                spanSb.append(replaceFontFamilySymbolStyle(styleContent));
            }
             
            startIndex = styleMatcher.end();
            matchFound = true;
        }
        
        // Once a style matched, the tag is closed with a single '>' after the last style. Any
        // style left with an empty value, for example style="" when font-family was its only
        // declaration, is then removed.
        if (!matchFound) spanSb.append(tagContent); // just copy original content
        else {
            // remove "" tag ==> <span style="" class="font-symbol">....
            spanSb.append(">");
            String newSpan = spanSb.toString().replaceAll("\\s*style\\s*=\\s*\"\\s*\"", "");
            spanSb = new StringBuilder(newSpan);
        }
        
        return spanSb;
    }
    
    /**
     * Drops a font-family declaration that starts with "symbol" and marks the span with the
     * font-symbol class. A declaration with other fonts before "symbol" is kept whole. The style's
     * closing quote is removed and then re-added with a trailing space.
     */
    private StringBuilder replaceFontFamilySymbolStyle(String styleContent) {
        StringBuilder sb = new StringBuilder();
        
        int fontFamilyStartIndex = 0;
        int endFontFamilyIndex = 0;
        boolean matchFound = false;
        
        Matcher fontFamilyMatcher = FONT_FAMILY_PATTERN.matcher(styleContent);
        
        while (fontFamilyMatcher.find()) {
            sb.append(styleContent.substring(fontFamilyStartIndex, fontFamilyMatcher.start()));
            
            String fontFamilyPreSymbol = fontFamilyMatcher.group(2);
            
            endFontFamilyIndex = fontFamilyMatcher.end();
            
            if (StringUtil.notEmpty(fontFamilyPreSymbol)) {
                sb.append(styleContent.substring(fontFamilyMatcher.start(), fontFamilyMatcher.end()));
                // matchFound reflects only the last font-family declaration found.
                matchFound = false;
            } else {
                matchFound = true;
            }
            
            fontFamilyStartIndex = fontFamilyMatcher.end();
        }
        
        // drop the closing quote of the style attribute
        if (endFontFamilyIndex < styleContent.length()) {
            // If nothing matched, endFontFamilyIndex is 0, so the whole style minus its closing
            // quote is copied.
            sb.append(styleContent.substring(endFontFamilyIndex, styleContent.length() - 1));
        }
        
        sb.append("\" ");
        
        if (matchFound) sb.append(SPAN_FONT_FAMILY_CSS_CLASS);
        
        return sb;
    }
    
    /**
     * Decides whether the text after this span tag is converted, stores that decision on the range
     * for deeper tags to inherit, and returns the text with its bounding '>' and '<' removed. Only
     * converted text is mapped through toNumericReference.
     */
    private StringBuilder parseContent(StringBuilder content,
                        final StringBuilder tagContent, final TagRange range, final int currentRangeIndex) {
        StringBuilder contentSb = new StringBuilder();
        
        boolean isConvert = false;
        boolean isInherit = true;
        int depth = 0;
        
        // A font-symbol class, added by repalceSpanSymbols, always means convert.
        if (StringUtil.indexOfIgnoreCase(tagContent.toString(), "class=\"font-symbol\"") > -1) {
            isConvert = true;
            isInherit = false;
        } else {
            // A style starting with font-family settles the choice from its own value. Any other
            // span, including every end tag, inherits.
            Matcher spanStyleMatcher = SPAN_STYLE_REGEX.matcher(tagContent);
            if (spanStyleMatcher.find()) {
                String strStyle = spanStyleMatcher.group(3);
                
                if (StringUtil.indexOfIgnoreCase(strStyle, "symbol") > -1) {
                    isConvert = true;
                } else {
                    isConvert = false;
                }
                isInherit = false;
            } 
        }
        
        if (isInherit) {
            depth = range.depth;
            // The text after a depth-1 end tag lies outside every span in the list.
            if (range.isEndTag && depth == 1) {
                // encounter with the first end tag </span>, no parent convert symbol isConvert should be false.
                isConvert = false;
            } else {
                // Ranges are processed in order, so the nearest earlier range one level up has
                // already had its isConvert set. A depth-1 start tag finds no parent and stays
                // false.
                for (int j = currentRangeIndex - 1; j >= 0 ; -- j) {
                    if (depth == _spanTagRangeList.get(j).depth + 1) { // get nearest parent
                        /*
                         * find parent converted symbol.
                         * example: <font face='symbol'>pl<b>eas</b>e</font>
                         * After first parsing: <span style="font-family=symbol">pl<b>eas</b>e</span>, we need to go through
                         * tag range: 
                         *              - span (depth: 1)
                         *                  - b (depth: 2)
                         *                  - /b (depth: 2)
                         *              - /span (depth: 1)  
                         *   Then get to know that the first convert char comes from start tag <span style="font-family=symbol">, isConvert = true;
                         *   The second convert char 'a' comes from end tag </b>, first we get the parent of </b> => 
                         *   <span style="font-family=symbol">, so isConvert = true (check isConvert of start tag <span style="font-family=symbol">);
                         *   The rest convert char: 'se' comes from start tag <span style="font-family=symbol">, 'p' comes from end tag </span>, so 
                         *   isConvert = true;
                         */
                        isConvert = _spanTagRangeList.get(j).isConvert;
                        break;
                    }
                }
            }
        }
        
        range.isConvert = isConvert;
        
        if (StringUtil.isEmpty(content)) { // Solve <font .....><b>aa</b></font> issue, maybe a span <span><span>.
            return contentSb;
        }
        
        if (isConvert) {
            contentSb.append(convertSymbolToNumericCharacterReference(content.toString()));
        } else {
            contentSb.append(content.substring(1, content.length() - 1));
        }

        return contentSb;
    }
    
    /**
     * The input begins with '>' and ends with '<'. Only text runs between tags are mapped, and
     * markup is copied as is. For ">pl<b>eas</b>e<", the output is map("pl") + "<b>" + map("eas")
     * + "</b>" + map("e").
     */
    private StringBuilder convertSymbolToNumericCharacterReference(String htmlText) {
        Matcher m = TAG_CONTENT_PATTERN.matcher(htmlText);
        StringBuilder sb = new StringBuilder();
        int startIndex = 1;
        
        while (m.find()) {
            // Copies the markup from the previous run's '<' up to and including this match's '>'.
            sb.append(htmlText.substring(startIndex, m.start() + 1));
            sb.append(toNumericReference(m.group(2)));
            startIndex = m.end() - 1;
        }
        
        if (startIndex != htmlText.length() - 1) { // no match found or match encounters last index 
            sb.append(htmlText.substring(startIndex + 1, htmlText.length() - 1));
        }
        
        return sb;
    }
    
    /**
     * <font face='Symbol'>Please</font> transform to <span style="font-family: Symbol;">Please</span>.
     */
    private StringBuilder parseFontFace(final Pattern p) {
        // Indexes the font tags first, so processTag can find each FONT_PATTERN match's subtree.
        buildTagRanges(p, _fontTagRangeList);
        
        return processTag(FONT_PATTERN, _fontTagRangeList, false);
    }
    
    
    /**
     * Turns <font face="X"> into <span style="font-family: X">. Any other attributes stay in a
     * separate font tag ahead of it: <font color="red" face="Symbol"> gives <font color="red"
     * ><span style="font-family: Symbol">. The flags set here tell processEndFontTag what to emit
     * for the matching end tag.
     */
    private StringBuilder replaceFontFaceWithSpan(TagRange thisTagRange, int currentRangeIndex) {
        StringBuilder sb = new StringBuilder();
        String tagContent = thisTagRange.getTagBody();
        
        if (thisTagRange.isEndTag) {
            return processEndFontTag(tagContent, thisTagRange, currentRangeIndex);
        }

        Matcher m = FACE_ATTR_PATTERN.matcher(tagContent);
        boolean hasFontAttr = false;
        
        if (m.find()) {

            String prefix = tagContent.substring(0, m.start());
            
            if (StringUtil.notEmpty(prefix) && !StringUtil.isEqualIgnoreCase(prefix.trim(), "<font")) {
                hasFontAttr = true;
                sb.append(prefix);
            }
            
            // Tells the matching end tag to emit </span>.
            thisTagRange.isMerged = true;

            String postfix = tagContent.substring(m.end(), tagContent.length());
            
            // The prefix was only "<font", but attributes follow face, so a new font opening is
            // started for them.
            if (StringUtil.notEmpty(postfix) && !StringUtil.isEqualIgnoreCase(postfix.trim(), ">")
                    && !hasFontAttr) {
                sb.append("<font ");
                hasFontAttr = true;
            }
            
            if (hasFontAttr) {
                // A font tag is kept, so its end tag must be kept too.
                thisTagRange.canIgnore = false;
                sb.append(postfix);
            }

            sb.append(SPAN_START_TAG);

            sb.append(SPAN_STYLE_PREFIX);
            sb.append(m.group(2));
            sb.append("\">");
        } else { // not matter whether contains or does not contain font attribute, should print out
            // Without a double-quoted face, the tag is copied whole and no span is opened.
            thisTagRange.canIgnore = false;
            sb.append(tagContent);
        }
        
        return sb;
    }
    
    /**
     * Emits </span> if the matching start tag opened one, then </font> unless the start tag was
     * dropped entirely. If no start tag is found, the end tag is copied unchanged.
     */
    private StringBuilder processEndFontTag(final String tagContent, final TagRange thisTagRange, final int currentRangeIndex) {
    
        boolean isMerged = false;
        boolean canIgnore = false;
        
        StringBuilder sb = new StringBuilder();
        
        int depth = thisTagRange.depth;
        for (int j = currentRangeIndex - 1; j >= 0 ; -- j) {
            // Matching start and end tags share a depth, and every range between them is deeper,
            // so the nearest earlier range at this depth is the start tag.
            if (depth == _fontTagRangeList.get(j).depth) {
                isMerged = _fontTagRangeList.get(j).isMerged;
                canIgnore = _fontTagRangeList.get(j).canIgnore;
                break;
            }
        }

        if (isMerged) {
            sb.append(SPAN_END_TAG);
        }

        if (!canIgnore) {
            sb.append(tagContent);
        }

        return sb;
    }
    
    /**
     * 
     * @param inSymbol
     * @return the text with each Symbol font character replaced by its Unicode equivalent.
     */
    public static String toNumericReference(final String inSymbol) {
        // Maps each char below 0x100 through the 256-entry symbolTab. A zero entry, or any char at
        // or above 0x100, is kept as is, so the output has the same length as the input.
        char display[] = new char[inSymbol.length()];
        
        for (int i = 0; i < inSymbol.length(); ++ i) {
            char ch = inSymbol.charAt(i);
            if (ch < 0x100 && symbolTab[ch] != 0) {
                ch = (char)symbolTab[ch];
            }
            display[i] = ch;
        }
        
        return String.valueOf(display);
    }
    
    /**
     * A tag's span in _htmlText. Start and end tags of one pair share a depth. Being an inner
     * class, getTagBody always reads the current _htmlText.
     */
    private class TagRange {
        int startIndex;
        int endIndex;
        int depth;
        boolean isEndTag;
        /**
         * Set by parseContent for span ranges and read by deeper ranges to inherit the decision.
         */
        boolean isConvert = true;
        /**
         * Set on font start tags that opened a span.
         */
        boolean isMerged = false;
        /**
         * Cleared on font start tags that are kept in the output, so their end tags are kept too.
         */
        boolean canIgnore = true;
        
        public TagRange(int startIndex, int endIndex, int depth, boolean isEndTag) {
            super();
            this.startIndex = startIndex;
            this.endIndex = endIndex;
            this.depth = depth;
            this.isEndTag = isEndTag;
        }
        
        public String getTagBody() {
            return _htmlText.substring(startIndex, endIndex);
        }
        
        /**
         * Diagnostic dump of all fields. It is not used by the parsing.
         */
        @Override
        public String toString() {
            StringBuilder outSb = new StringBuilder();
            outSb.append("==>start: " + startIndex);
            outSb.append("==>end: " + endIndex);
            outSb.append("==>depth: " + depth + "\n");
            outSb.append("==>isEndTag: " + isEndTag);
            outSb.append("==>isConvert: " + isConvert);
            outSb.append("==>isMerged: " + isMerged);
            outSb.append("==>canIgnore: " + canIgnore + "\n");
            return outSb.toString();
        }
    }
}
