/*
 * Renders the no-license fragment: a jq:jquery tag wraps a body that prints static markup, a
 * localized hide label and a JavaScript-escaped upgrade message.
 */
import org.codehaus.groovy.grails.web.pages.GroovyPage

class gsp_alvaviaLicenseable_license_noLicense_gsp extends GroovyPage {
    public static final Map JSP_TAGS = new HashMap()
    public static final String CONTENT_TYPE = "text/html;charset=UTF-8"
    public static final long LAST_MODIFIED = 1445938119000L
    public static final String EXPRESSION_CODEC = "html"
    public static final String STATIC_CODEC = "none"
    public static final String OUT_CODEC = "none"
    public static final String TAGLIB_CODEC = "none"


    public String getGroovyPageFileName() { "/WEB-INF/grails-app/views/license/_noLicense.gsp" }
    public Object run() {
        Writer out = getOut()
        Writer expressionOut = getExpressionOut()
        registerSitemeshPreprocessMode()
        // Body 1 is passed to the jq:jquery tag invoked below, so its output is emitted inside
        // that tag.
        createTagBody(1, {->
            printHtmlPart(0)
            invokeTag('message','g',3,[code:("is.ui.hide")],-1)
            printHtmlPart(1)
            // The text is escaped for JavaScript because it is embedded in the jQuery body, not in
            // plain HTML.
            expressionOut.print((g.message(code: 'is.upgrade.icescrum.pro')).encodeAsJavaScript())
            printHtmlPart(2)
        })
        invokeTag('jquery','jq',1,[:],1)
    }
    protected void init() {
        this.jspTags = JSP_TAGS
    }
}
