/*
 * Renders a small license warning that links to the scrumOS about action. It shows either an
 * expired or an expiring-soon message, with the expiration date passed as the message argument.
 * `license` is dereferenced without null checks, so the model must supply one.
 */
import org.codehaus.groovy.grails.web.pages.GroovyPage

class gsp_alvaviaLicenseable_license_widget_gsp extends GroovyPage {
public String getGroovyPageFileName() { "/WEB-INF/grails-app/views/license/_widget.gsp" }
public Object run() {
Writer out = getOut()
Writer expressionOut = getExpressionOut()
registerSitemeshPreprocessMode()
printHtmlPart(0)
expressionOut.print(createLink(controller: 'scrumOS', action: 'about'))
printHtmlPart(1)
// The leading true is constant, so only `license.expired` chooses the branch. Any license that is
// not expired gets the expire-soon wording, and the widget checks no remaining time itself.
if(true && (license.expired)) {
printHtmlPart(2)
expressionOut.print(message(code: 'alvavia.license.expired', args: [license.expirationDate]))
printHtmlPart(3)
}
else {
printHtmlPart(2)
expressionOut.print(message(code: 'alvavia.license.expire.soon', args: [license.expirationDate]))
printHtmlPart(3)
}
printHtmlPart(4)
}
public static final Map JSP_TAGS = new HashMap()
protected void init() {
	this.jspTags = JSP_TAGS
}
public static final String CONTENT_TYPE = "text/html;charset=UTF-8"
public static final long LAST_MODIFIED = 1445856896000L
public static final String EXPRESSION_CODEC = "html"
public static final String STATIC_CODEC = "none"
public static final String OUT_CODEC = "none"
public static final String TAGLIB_CODEC = "none"
}
