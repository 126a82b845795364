/*
 * Adjusts a Grails application at startup and when its config changes. During Spring setup it
 * switches Hibernate to an Oracle naming strategy when the Oracle driver is configured, and adds a
 * cache named 'license' to the config. Once the context exists, it patches migration classes on
 * Oracle and adds a team limit to the Team domain class. The team limit and the logging levels
 * both depend on the licenseService bean.
 */
import com.alvavia.hibernate.OracleNamingStrategy
import com.alvavia.licenseable.LicenseService

import org.apache.log4j.Level
import org.apache.log4j.Logger

class AlvaviaLicenseableGrailsPlugin {

    def version = "2.0"
    def packaging = "binary"
    def groupId = "com.alvavia"
    def grailsVersion = "2.5.0 > *"
    def dependsOn = [:]
    def pluginExcludes = ["grails-app/views/error.gsp"]
    def author = "Acme Software"
    def authorEmail = "contact@acme-software.example"
    def title = "Acme license"
    def description = 'Control iceScrum Pro license'
    def loadAfter = ['autobase', 'hibernate']
    def loadBefore = ['icescrum-core']
    def documentation = ""

    def doWithWebDescriptor = { xml ->
    }

    def doWithSpring = {
        println "Deploy - plugin ${title} - ${version} - ${groupId}"
        if (application.config.dataSource.driverClassName == 'oracle.jdbc.driver.OracleDriver') {
            println "use Oracle database ..."
            System.setProperty("icescrum.oracle", "true")
            application.config.hibernate.naming_strategy = OracleNamingStrategy
        }
        // add the license cache config
        def customConfig = new ConfigObject()
        customConfig.grails.cache.config = {
            cache {
                name 'license'
            }
        }
        application.config = mergeConfig(application.config, customConfig)
    }

    def doWithDynamicMethods = { ctx ->
        def app = application
        // on Oracle, the file path of each migration becomes its name
        if (app.config.dataSource.driverClassName == 'oracle.jdbc.driver.OracleDriver') {
            app.migrationClasses?.each { migration ->
                // Replaces getFilePath on each migration class with a static method that returns
                // the class name.
                migration.metaClass.'static'.getFilePath = { migration.name }
            }
        }
        // limit the number of teams to the licensed count
        LicenseService licenseService = ctx.getBean('licenseService')
        app.domainClasses?.each {
            if (it.fullName == 'org.icescrum.core.domain.Team'){
                def beforeInsert = {
                    if (licenseService.hasValidLicense() && licenseService.nbTeams != null && count() >= licenseService.nbTeams) {
                        throw new IllegalStateException('alvavia.license.team.limit.reached')
                    }
                }
                it.metaClass.beforeInsert = beforeInsert
            }
        }
    }

    def doWithApplicationContext = { applicationContext ->
    }

    def onChange = { event ->
    }

    def onConfigChange = { event ->
        LicenseService licenseService = event.ctx.getBean('licenseService')
        if (licenseService.hasValidLicense()) {
            // With a valid license, DEBUG follows icescrum.debug.enable in the new config.
            // Otherwise the logger is switched off.
            Logger.getLogger("grails.app.service.com.alvavia").level = event.source.icescrum.debug.enable ? Level.DEBUG : Level.WARN
        } else {
            Logger.getLogger("grails.app.service.com.alvavia").level = Level.OFF
        }
    }

    /**
     * Returns a new ConfigObject. When both configs are given, currentConfig is merged over
     * secondary, so existing entries win on conflicting keys. Two nulls give an empty config.
     */
    private static ConfigObject mergeConfig(ConfigObject currentConfig, ConfigObject secondary) {
        ConfigObject config = new ConfigObject()
        if (secondary == null) {
            if (currentConfig != null) {
                config.putAll(currentConfig)
            }
        } else if (currentConfig == null) {
            config.putAll(secondary)
        } else {
            config.putAll(secondary.merge(currentConfig))
        }
        return config
    }
}
