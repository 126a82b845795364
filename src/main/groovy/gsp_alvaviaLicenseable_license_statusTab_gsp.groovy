/*
 * Renders the license status tab by interleaving fixed HTML chunks with localized labels and
 * values from the page model. It shows the license state, the expiration date and the application
 * id. Administrators see a key form that posts to license/save, and everyone else sees a notice
 * instead. The page ends with a table of plugins showing whether each is enabled, its description
 * and a documentation link. The model values `license` and `plugins` are read by name, and a
 * missing license is handled with null-safe access throughout.
 */
import org.codehaus.groovy.grails.web.pages.GroovyPage

class gsp_alvaviaLicenseable_license_statusTab_gsp extends GroovyPage {
public String getGroovyPageFileName() { "/WEB-INF/grails-app/views/license/_statusTab.gsp" }
public Object run() {
Writer out = getOut()
Writer expressionOut = getExpressionOut()
registerSitemeshPreprocessMode()
printHtmlPart(0)
expressionOut.print(message(code: 'alvavia.dialog.about.license'))
printHtmlPart(1)
invokeTag('message','g',3,[code:'alvavia.license.description'],-1)
printHtmlPart(2)
expressionOut.print(message(code: 'alvavia.license.state'))
printHtmlPart(3)
// A null or Groovy-false license prints the "no license" message instead of a state.
expressionOut.print(license ? license.state : message(code: 'alvavia.license.no'))
printHtmlPart(4)
expressionOut.print(message(code: 'alvavia.license.expirationDate'))
printHtmlPart(5)
// With no license, or one not expiring soon, this yields 'info'.
expressionOut.print(license?.expireSoon ? 'warning' : 'info')
printHtmlPart(6)
// Elvis falls back to an empty string, so a missing license or date prints nothing rather than
// "null".
expressionOut.print(license?.expirationDate ?: "" )
printHtmlPart(7)
expressionOut.print(message(code: 'alvavia.license.appID'))
printHtmlPart(3)
expressionOut.print(is.appId())
printHtmlPart(8)
expressionOut.print(message(code: 'alvavia.license.key'))
printHtmlPart(9)
// This closure is registered as body 1 and is rendered only when the ifAnyGranted call below
// grants ROLE_ADMIN.
createTagBody(1, {->
printHtmlPart(10)
expressionOut.print(createLink(controller: 'license', action: 'save'))
printHtmlPart(11)
expressionOut.print(license?.key ?: "")
printHtmlPart(12)
expressionOut.print(message(code: 'alvavia.license.save'))
printHtmlPart(13)
})
invokeTag('ifAnyGranted','sec',45,[roles:("ROLE_ADMIN")],1)
printHtmlPart(14)
// This is the complementary body, rendered through ifNotGranted for users without ROLE_ADMIN.
createTagBody(1, {->
printHtmlPart(15)
expressionOut.print(message(code: 'alvavia.admin.display.license'))
printHtmlPart(16)
})
invokeTag('ifNotGranted','sec',52,[roles:("ROLE_ADMIN")],1)
printHtmlPart(17)
invokeTag('message','g',57,[code:'is.dialog.about.version.libraries.title'],-1)
printHtmlPart(18)
expressionOut.print(message(code: 'alvavia.license.plugin.name'))
printHtmlPart(19)
expressionOut.print(message(code: 'alvavia.license.plugin.description'))
printHtmlPart(20)
// An empty plugin collection leaves only the table header and footer.
for( plugin in (plugins) ) {
printHtmlPart(21)
expressionOut.print(plugin.instance.title)
printHtmlPart(22)
expressionOut.print(plugin.isEnabled() ? 'success' : 'danger')
printHtmlPart(6)
expressionOut.print(plugin.isEnabled() ? message(code: 'alvavia.license.plugin.enabled') : message(code: 'alvavia.license.plugin.disabled'))
printHtmlPart(23)
// The null-safe call lets a plugin without a description print nothing instead of throwing.
expressionOut.print(plugin.instance.description?.replace("\n", "<br/>"))
printHtmlPart(24)
expressionOut.print(plugin.instance.documentation)
printHtmlPart(25)
expressionOut.print(message(code: 'alvavia.license.plugin.documentation'))
printHtmlPart(26)
}
printHtmlPart(27)
}
public static final Map JSP_TAGS = new HashMap()
protected void init() {
	this.jspTags = JSP_TAGS
}
public static final String CONTENT_TYPE = "text/html;charset=UTF-8"
public static final long LAST_MODIFIED = 1445856893000L
/**
 * Values written through expressionOut are HTML-encoded, while static parts and tag output pass
 * through unencoded.
 */
public static final String EXPRESSION_CODEC = "html"
public static final String STATIC_CODEC = "none"
public static final String OUT_CODEC = "none"
public static final String TAGLIB_CODEC = "none"
}
