// The example host's config (a stand-in for an icescrum application's Config.groovy).
def oracle = System.getProperty('oracle') != null
dataSource {
    driverClassName = oracle ? 'oracle.jdbc.driver.OracleDriver' : 'org.h2.Driver'
    url = oracle ? 'jdbc:oracle:thin:@localhost:1521:XE' : 'jdbc:h2:mem:host;DB_CLOSE_DELAY=-1'
    username = 'sa'
    password = ''
}
grails.cache.enabled = true
icescrum.appID = 'example-host-app'
icescrum.debug.enable = false
alvavia.license.server = 'http://localhost:' + System.getProperty('license.port', '8765')
alvavia.license.link = 'http://localhost/renew'
alvavia.license.registerLink = 'http://localhost/register'
