/*
 * Renders the license panel of an about dialog as an HTML tab, showing the license type, its
 * state, expiry and team limit, the application ID, a license key form, and a table of plugins.
 * run() writes static HTML chunks by index with printHtmlPart and interleaves escaped dynamic
 * values from the page model (license, link, registerLink, plugins). Each createTagBody registers
 * a closure under a body number, and the following invokeTag call names that number so the tag
 * renders the closure as its body. Nesting goes outward from the plugin rows to the table, then
 * the field inputs, and finally the enclosing tab.
 */
import org.codehaus.groovy.grails.web.pages.GroovyPage

class gsp_alvaviaLicenseable_license_status_gsp extends GroovyPage {

    /**
     * Left empty and assigned to jspTags in init, so no JSP tag libraries are available to this
     * page.
     */
    public static final Map JSP_TAGS = new HashMap()
    public static final String CONTENT_TYPE = 'text/html;charset=UTF-8'
    public static final long LAST_MODIFIED = 1445856896000L
    /**
     * Values printed through expressionOut are HTML-encoded, while static parts, the page output
     * and tag output are written without encoding.
     */
    public static final String EXPRESSION_CODEC = 'html' 
    public static final String STATIC_CODEC = 'none' 
    public static final String OUT_CODEC = 'none' 
    public static final String TAGLIB_CODEC = 'none' 


    /**
     * Resolves to the partial template for the license status view; the leading underscore marks
     * it as a Grails template rather than a full view.
     */
    String getGroovyPageFileName() {
        "/WEB-INF/grails-app/views/license/_status.gsp"
    }

    protected void init(){
        jspTags = JSP_TAGS
    }
    /**
     * All output depends on model variables read by name, so a missing license renders the
     * community and trial variant instead of failing.
     */
    def run() {

        Writer out = getOut()
        Writer expressionOut = getExpressionOut()
        registerSitemeshPreprocessMode()
        // Body 1 is the whole panel; it is rendered only when the tab tag at the end of run
        // invokes it.
        createTagBody(1, { ->
        
            printHtmlPart(0)
            createTagBody(2, { ->
            
                printHtmlPart(1)
                // invokeTag takes the tag name, namespace, source line, attributes and body
                // number; -1 means the tag has no body.
                invokeTag('message','g',4,['code':("alvavia.license.description")],-1)
                printHtmlPart(2)
            })
            invokeTag('fieldInformation','is',5,['nobordertop':("true")],2)
            printHtmlPart(2)
            createTagBody(2, { ->
            
                printHtmlPart(3)
                // Groovy truth on license picks the label, so a null license shows the community
                // type and any non-null license shows the pro type.
                expressionOut.print(license ? message(code: "alvavia.license.type.pro") : message(code: "alvavia.license.type.community"))
                printHtmlPart(4)
            })
            invokeTag('fieldInput','is',10,['for':("type"),'label':("alvavia.license.type")],2)
            printHtmlPart(2)
            // The leading true has no effect; the state row is rendered only when a license
            // exists.
            if(true && (license)) {
                printHtmlPart(1)
                createTagBody(3, { ->
                
                    printHtmlPart(5)
                    expressionOut.print(license.state)
                    printHtmlPart(6)
                    // Expired and expiring-soon licenses both get a renew link to the same link
                    // target.
                    if(true && (license.expired || license.expireSoon)) {
                        printHtmlPart(7)
                        expressionOut.print(link)
                        printHtmlPart(8)
                        expressionOut.print(message(code: "alvavia.license.renew"))
                        printHtmlPart(9)
                    }
                    printHtmlPart(10)
                    // This check is independent of the renew check, so a license that is expiring
                    // and over its team limit shows both renew and upgrade links, each pointing at
                    // link.
                    if(true && (license.exceedTeamLimit)) {
                        printHtmlPart(7)
                        expressionOut.print(link)
                        printHtmlPart(8)
                        expressionOut.print(message(code: "alvavia.license.upgrade"))
                        printHtmlPart(9)
                    }
                    printHtmlPart(1)
                })
                invokeTag('fieldInput','is',26,['for':("state"),'label':("alvavia.license.state")],3)
                printHtmlPart(2)
            }
            printHtmlPart(2)
            if(true && (license)) {
                printHtmlPart(1)
                createTagBody(3, { ->
                
                    printHtmlPart(11)
                    // Supplies a CSS class: "warning" when the license expires soon, otherwise an
                    // empty class.
                    expressionOut.print(license.expireSoon ? "warning" : "")
                    printHtmlPart(12)
                    // A life license shows its label and never a date; otherwise the expiration
                    // date is shown, or an empty string if there is none.
                    expressionOut.print(license.lifeLicense ? message(code: "alvavia.license.lifeLicense") : license?.expirationDate ?: '')
                    printHtmlPart(13)
                })
                invokeTag('fieldInput','is',33,['for':("exiprationDate"),'label':("alvavia.license.expirationDate")],3)
                printHtmlPart(1)
                createTagBody(3, { ->
                
                    printHtmlPart(14)
                    // The Elvis operator treats 0 as false, so nbTeams 5 prints 5, while 0 or null
                    // prints the unlimited label.
                    expressionOut.print(license.nbTeams ?: message(code: "alvavia.license.nbTeams.unlimited"))
                    printHtmlPart(13)
                })
                invokeTag('fieldInput','is',38,['for':("teamsLimit"),'label':("alvavia.license.nbTeams")],3)
                printHtmlPart(2)
            }
            printHtmlPart(2)
            createTagBody(2, { ->
            
                printHtmlPart(15)
                expressionOut.print(is.appId())
                printHtmlPart(16)
            })
            invokeTag('fieldInput','is',44,['for':("appID"),'label':("alvavia.license.appID")],2)
            printHtmlPart(2)
            createTagBody(2, { ->
            
                printHtmlPart(1)
                createTagBody(3, { ->
                
                    printHtmlPart(10)
                    // Without a license the key field is prefilled with a placeholder pattern
                    // rather than left empty.
                    invokeTag('input','is',47,['id':("license"),'name':("key"),'value':(license?.key ?: 'XXXXX-XXXXX-XXXXX-XXXXX')],-1)
                    printHtmlPart(17)
                    expressionOut.print(message(code: "alvavia.license.save"))
                    printHtmlPart(18)
                    expressionOut.print(message(code: "alvavia.website.enter.credentials"))
                    printHtmlPart(19)
                    invokeTag('input','is',53,['id':("username"),'name':("key"),'value':("")],-1)
                    printHtmlPart(20)
                    expressionOut.print(message(code: "is.user.username"))
                    printHtmlPart(19)
                    invokeTag('password','is',54,['id':("password"),'name':("key")],-1)
                    printHtmlPart(21)
                    expressionOut.print(message(code: "is.user.password"))
                    printHtmlPart(22)
                    expressionOut.print(registerLink)
                    printHtmlPart(8)
                    expressionOut.print(message(code: "alvavia.website.register"))
                    printHtmlPart(23)
                    expressionOut.print(message(code: "alvavia.website.submit"))
                    printHtmlPart(24)
                    expressionOut.print(message(code: "alvavia.website.cancel"))
                    printHtmlPart(25)
                    // With a license, administrators get delete and refresh actions; without one
                    // they get trial and refresh actions, each paired with a connecting message.
                    if(true && (license)) {
                        printHtmlPart(26)
                        expressionOut.print(message(code: "alvavia.license.delete"))
                        printHtmlPart(27)
                        expressionOut.print(message(code: "alvavia.website.connecting"))
                        printHtmlPart(28)
                        expressionOut.print(message(code: "alvavia.license.refresh"))
                        printHtmlPart(29)
                    }
                    else {
                        printHtmlPart(30)
                        expressionOut.print(message(code: "alvavia.website.connecting"))
                        printHtmlPart(28)
                        expressionOut.print(message(code: "alvavia.license.trial"))
                        printHtmlPart(31)
                        expressionOut.print(message(code: "alvavia.website.connecting"))
                        printHtmlPart(28)
                        expressionOut.print(message(code: "alvavia.license.refresh"))
                        printHtmlPart(29)
                    }
                    printHtmlPart(13)
                })
                // Body 3 (the key form, credential inputs and action buttons) renders only for
                // users holding ROLE_ADMIN.
                invokeTag('ifAnyGranted','sec',82,['roles':("ROLE_ADMIN")],3)
                printHtmlPart(1)
                createTagBody(3, { ->
                
                    printHtmlPart(32)
                    // Users without admin rights see only a single message whose text depends on
                    // whether a license exists.
                    if(true && (license)) {
                        printHtmlPart(33)
                        expressionOut.print(message(code: "alvavia.license.administrate"))
                        printHtmlPart(34)
                    }
                    else {
                        printHtmlPart(33)
                        expressionOut.print(message(code: "alvavia.license.get"))
                        printHtmlPart(34)
                    }
                    printHtmlPart(13)
                })
                // The complementary check to the admin block, so exactly one of the two role-gated
                // bodies renders for a given user.
                invokeTag('ifNotGranted','sec',91,['roles':("ROLE_ADMIN")],3)
                printHtmlPart(2)
            })
            // Body 2 wraps both role-gated blocks, placing the form or the message under the
            // license key label.
            invokeTag('fieldInput','is',92,['for':("license"),'label':("alvavia.license.key"),'noborder':("true")],2)
            printHtmlPart(35)
            expressionOut.print(message(code: "alvavia.license.features"))
            printHtmlPart(36)
            createTagBody(2, { ->
                printHtmlPart(2)
                invokeTag('tableHeader','is',96,['width':("30%"),'name':(message(code: "alvavia.license.plugin.name"))],-1)
                printHtmlPart(2)
                invokeTag('tableHeader','is',97,['width':("60%"),'name':(message(code: "alvavia.license.plugin.description"))],-1)
                printHtmlPart(2)
                invokeTag('tableHeader','is',98,['width':("20%"),'name':(message(code: "alvavia.license.plugin.status"))],-1)
                printHtmlPart(2)
                // The row body runs once per element of plugins, with each element bound to plugin
                // by the tableRows attributes.
                createTagBody(3, { ->
                
                    printHtmlPart(1)
                    createTagBody(4, { ->
                    
                        printHtmlPart(10)
                        expressionOut.print(plugin.instance.title)
                        printHtmlPart(1)
                    })
                    invokeTag('tableColumn','is',102,[:],4)
                    printHtmlPart(1)
                    createTagBody(4, { ->
                    
                        printHtmlPart(10)
                        // Null-safe call, so a plugin without a description prints nothing instead
                        // of throwing.
                        expressionOut.print(plugin.instance.description?.replace("\n", "<br/>"))
                        printHtmlPart(37)
                        expressionOut.print(plugin.instance.documentation)
                        printHtmlPart(38)
                        expressionOut.print(message(code: "alvavia.license.plugin.documentation"))
                        printHtmlPart(39)
                    })
                    invokeTag('tableColumn','is',106,[:],4)
                    printHtmlPart(1)
                    createTagBody(4, { ->
                    
                        printHtmlPart(10)
                        // Status comes from isEnabled() at render time, so the label reflects each
                        // plugin's current state.
                        expressionOut.print(plugin.isEnabled() ? message(code: "alvavia.license.plugin.enabled") : message(code: "alvavia.license.plugin.disabled"))
                        printHtmlPart(1)
                    })
                    invokeTag('tableColumn','is',109,[:],4)
                    printHtmlPart(2)
                })
                // If plugins is empty, the table shows its headers with no rows.
                invokeTag('tableRows','is',110,['in':(plugins),'var':("plugin")],3)
                printHtmlPart(40)
            })
            invokeTag('table','is',111,['class':("plugins-table")],2)
            printHtmlPart(41)
        })
        // Outermost tag: its body 1 contains everything above, and its title is a message code
        // passed through as an attribute.
        invokeTag('tab','is',1,['elementId':("alvavia-tab"),'class':("about-tab"),'title':("alvavia.dialog.about.license")],1)
    }
}
