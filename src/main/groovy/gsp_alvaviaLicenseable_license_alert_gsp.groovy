/*
 * Renders the license alert fragment from the `license` model value, choosing a severity class and
 * one of three localized messages. The numbered static HTML parts and the escaped expressions must
 * be printed in this fixed order.
 */
import org.codehaus.groovy.grails.web.pages.GroovyPage

class gsp_alvaviaLicenseable_license_alert_gsp extends GroovyPage {
    public static final Map JSP_TAGS = new HashMap()
    public static final String CONTENT_TYPE = "text/html;charset=UTF-8"
    public static final long LAST_MODIFIED = 1445856893000L
    /**
     * Expressions printed through expressionOut are HTML-encoded, while the static parts are
     * emitted as they are.
     */
    public static final String EXPRESSION_CODEC = "html"
    public static final String STATIC_CODEC = "none"
    public static final String OUT_CODEC = "none"
    public static final String TAGLIB_CODEC = "none"


    public String getGroovyPageFileName() { "/WEB-INF/grails-app/views/license/_alert.gsp" }
    public Object run() {
        Writer out = getOut()
        Writer expressionOut = getExpressionOut()
        registerSitemeshPreprocessMode()
        printHtmlPart(0)
        // A missing or falsy license gives 'danger'; any present license, whether expired or not,
        // gives 'warning'.
        expressionOut.print(!license ? 'danger' : 'warning')
        printHtmlPart(1)
        // Absence is tested first, so license.expired and license.expirationDate are only read
        // once a license exists.
        if(true && (!license)) {
            printHtmlPart(2)
            expressionOut.print(message(code: 'alvavia.license.error.no.license') )
            printHtmlPart(3)
        }
        else if(true && (license.expired)) {
            printHtmlPart(2)
            expressionOut.print(message(code: 'alvavia.license.expired', args: [license.expirationDate]) )
            printHtmlPart(3)
        }
        else {
            // This branch is reached for a present, unexpired license; the message says it expires
            // soon, but no date check happens here.
            printHtmlPart(2)
            expressionOut.print(message(code: 'alvavia.license.expire.soon', args: [license.expirationDate]) )
            printHtmlPart(3)
        }
        printHtmlPart(4)
    }
    protected void init() {
        this.jspTags = JSP_TAGS
    }
}
