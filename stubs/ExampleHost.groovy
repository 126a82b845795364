/*
 * The example host: a stand-in for an icescrum application. It boots Grails 2.5.6 in-process with
 * this plugin loaded by Grails' own plugin manager, starts the licence server stand-in, then reads
 * typed commands, one a line, that reach each part of the plugin.
 */
import grails.util.Environment
import grails.util.GrailsWebUtil
import grails.util.Metadata
import org.apache.log4j.Logger
import org.codehaus.groovy.grails.commons.DefaultGrailsApplication
import org.codehaus.groovy.grails.commons.spring.GrailsRuntimeConfigurator
import org.codehaus.groovy.grails.plugins.DefaultGrailsPluginManager
import org.icescrum.core.domain.Team
import org.icescrum.core.event.IceScrumTeamEvent
import org.springframework.context.support.StaticApplicationContext
import org.springframework.mock.web.MockServletContext

class ExampleHost {
    static final String USAGE = 'commands: widget | alert | about | user admin|guest | save KEY | trial USER PASSWORD | ' +
            'refresh | delete | team add NAME | team delete NAME | teams | debug true|false | migrate | quit'
    def application
    def ctx
    def server

    static void main(String[] args) {
        def host = new ExampleHost()
        def input = System.in.newReader()
        for (String line = input.readLine(); line != null && line.trim() != 'quit'; line = input.readLine()) {
            println host.command(line.trim().split(/\s+/) as List)
        }
        host.server.stop(0)
        System.exit(0)
    }

    ExampleHost() {
        System.setProperty(Environment.KEY, Environment.PRODUCTION.name)
        Metadata.getInstance(new File('stubs/application.properties'))
        application = new DefaultGrailsApplication([Team, IsTagLib, SecTagLib, JqTagLib] as Class[], getClass().classLoader)
        application.config = new ConfigSlurper().parse(HostConfig)
        application.registerArtefactHandler(new MigrationArtefactHandler())
        server = LicenseServer.start(new URL(application.config.alvavia.license.server).port)
        def parent = new StaticApplicationContext()
        parent.beanFactory.registerSingleton('grailsApplication', application)
        parent.beanFactory.registerSingleton('pluginManager', new DefaultGrailsPluginManager(new Class[0], application))
        parent.refresh()
        ctx = new GrailsRuntimeConfigurator(application, parent).configure(new MockServletContext())
        println "hibernate.naming_strategy: ${application.config.hibernate.naming_strategy}; " +
                "icescrum.oracle: ${System.getProperty('icescrum.oracle')}; grails.cache: ${application.config.grails.cache}"
    }

    String command(List words) {
        def (name, argument, value) = words + [null, null]
        switch (name) {
            case 'widget': return widget()
            case 'alert': return render('alert')
            case 'about': return render('status') + '\n' + render('statusTab')
            case 'user':
                if (!(argument in ['admin', 'guest'])) break
                SecTagLib.role = argument == 'admin' ? 'ROLE_ADMIN' : 'ROLE_USER'
                return "signed in as ${argument}"
            case 'save': if (argument) return action('save', [key: argument]); break
            case 'trial': if (value) return action('trial', [username: argument, password: value]); break
            case 'refresh': return action('refresh', [:])
            case 'delete': return action('delete', [:])
            case 'teams': return Team.saved*.name.join(', ')
            case 'team': return value ? team(argument, value) : USAGE
            case 'debug':
                if (!(argument in ['true', 'false'])) break
                application.config.icescrum.debug.enable = argument.toBoolean()
                ctx.pluginManager.informPluginsOfConfigChange()
                return "grails.app.service.com.alvavia: ${Logger.getLogger('grails.app.service.com.alvavia').level}"
            case 'migrate': return new MigrationRunner(application: application).run()
        }
        USAGE
    }

    String team(String verb, String name) {
        if (verb == 'add') {
            try {
                new Team(name: name).save()
                return "team ${name} added"
            } catch (IllegalStateException e) {
                return ctx.messageSource.getMessage(e.message, null, Locale.default)
            }
        }
        def team = Team.saved.find { it.name == name }
        if (verb != 'delete' || !team) return USAGE
        team.delete()
        ctx.publishEvent(new IceScrumTeamEvent(team, IceScrumTeamEvent.EVENT_AFTER_DELETE))
        "team ${name} deleted"
    }

    // the host's UI definitions: the plugin's `license.widget` names the action its init calls
    String widget() {
        def script = new LicenseableUiDefinition()
        script.run()
        def definitions = new UiDefinitions()
        definitions.with(script.binding.uiDefinitions)
        def init = definitions.found.find { it.key.endsWith('.init') }
        action(init.value, [:], init.key.tokenize('.')[0])
    }

    String action(String name, Map params, String controller = 'license') {
        def request = GrailsWebUtil.bindMockWebRequest(ctx)
        request.controllerName = controller
        request.params.putAll(params)
        // The action is called directly as a method on the controller bean, so Grails' URL
        // mapping, filters and interceptors, which would apply to a real request, take no part.
        ctx.getBean(application.getArtefactByLogicalPropertyName('Controller', controller).fullName)."$name"()
        "${request.currentResponse.status} ${request.currentResponse.contentAsString}"
    }

    String render(String template) {
        ctx.groovyPageRenderer.render(template: "/license/${template}", model: [
                license: ctx.licenseService.license, plugins: [ctx.pluginManager.getGrailsPlugin('alvaviaLicenseable')],
                link: application.config.alvavia.license.link, registerLink: application.config.alvavia.license.registerLink])
    }
}

class UiDefinitions {
    List path = []
    Map found = [:]

    def methodMissing(String name, args) {
        if (args && args[-1] instanceof Closure) {
            path << name
            with(args[-1])
            path.pop()
        } else {
            found[(path + name).join('.')] = args ? args[0] : null
        }
    }

    void propertyMissing(String name, value) {
        found[(path + name).join('.')] = value
    }
}
