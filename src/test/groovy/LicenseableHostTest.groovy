/*
 * The plugin's features on the example host with its default H2 database, through its typed commands.
 * A valid licence is set here, in test code only.
 */
import com.alvavia.licenseable.License
import grails.util.Metadata
import org.icescrum.core.domain.Team
import org.junit.AfterClass
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test

/**
 * All tests share one host that is built once per class. The licence, the saved teams and the
 * signed-in role are static or shared state, so reset puts them back before each test.
 */
class LicenseableHostTest {
    static ExampleHost host
    static String boot

    @BeforeClass
    static void start() {
        // While the host boots, System.out points at a buffer, so the plugin's deployment messages
        // can be checked afterwards. The finally block restores the real stream even if booting
        // throws.
        def out = System.out
        def buffer = new ByteArrayOutputStream()
        System.out = new PrintStream(buffer, true)
        try {
            host = new ExampleHost()
        } finally {
            System.out = out
        }
        boot = buffer.toString()
    }

    @AfterClass
    static void stop() {
        host.server.stop(0)
    }

    @Before
    void reset() {
        host.ctx.licenseService.license = null
        // Team.saved is a static list that outlives each test, so the team counts in one test
        // would otherwise carry into the next.
        Team.saved.clear()
        // A test that signs in as guest changes a static role, so every test starts again as
        // admin.
        host.command(['user', 'admin'])
    }

    @Test
    void startDeploysAndMergesTheLicenseCacheUnderTheHostConfig() {
        assert boot.contains('Deploy - plugin Acme license - 2.0 - com.alvavia')
        assert !boot.contains('use Oracle database')
        assert host.application.config.grails.cache.enabled
        assert host.application.config.grails.cache.config instanceof Closure
        def slurper = new ConfigSlurper()
        // The host's config wins on a key that both configs define, and keys that only the plugin
        // has are kept. Here grails.cache.config stays 'host' and other = 1 is added.
        def merged = AlvaviaLicenseableGrailsPlugin.mergeConfig(slurper.parse('grails.cache.config = "host"'),
                slurper.parse('grails.cache.config = "plugin"\nother = 1'))
        assert merged.grails.cache.config == 'host' && merged.other == 1
        assert AlvaviaLicenseableGrailsPlugin.mergeConfig(null, null).isEmpty()
    }

    @Test
    void licenceActionsReachTheServerAndReportItsRefusal() {
        assert host.command(['save', 'ABCDE-12345']) == '403 The licence server refused: Licence refused (/save)'
        assert host.command(['trial', 'alice', 'secret']).startsWith('403 The licence server refused')
        assert host.command(['refresh']).endsWith('(/refresh)')
        assert host.command(['delete']).endsWith('(/delete)')
        // The licence is still null because ask throws on the refusal before it assigns a new
        // licence.
        assert host.ctx.licenseService.license == null
        // When an argument is missing, the host prints its usage text, and the server is never
        // called.
        assert host.command(['save']) == ExampleHost.USAGE
        assert host.command(['trial', 'alice']) == ExampleHost.USAGE
    }

    @Test
    void teamLimitAppliesOnlyToAValidLicence() {
        // With no licence, the first team is added. An expired licence allows a second team, even
        // though its limit of 1 is already reached. A valid licence with a limit of 2 refuses C,
        // because A and B are saved.
        assert host.command(['team', 'add', 'A']) == 'team A added'
        host.ctx.licenseService.license = new License(nbTeams: 1, expired: true)
        assert host.command(['team', 'add', 'B']) == 'team B added'
        host.ctx.licenseService.license = new License(nbTeams: 2)
        assert host.command(['team', 'add', 'C']) == 'Your licence allows no more teams.'
        assert host.command(['teams']) == 'A, B'
    }

    @Test
    void debugSwitchesTheServiceLoggerByLicence() {
        // With no licence, the service logger stays OFF whatever the switch says. With any
        // licence, true gives DEBUG and false gives WARN.
        assert host.command(['debug', 'true']).endsWith(': OFF')
        host.ctx.licenseService.license = new License()
        assert host.command(['debug', 'true']).endsWith(': DEBUG')
        assert host.command(['debug', 'false']).endsWith(': WARN')
        assert host.command(['debug']) == ExampleHost.USAGE
    }

    @Test
    void migrateMarksEveryChangeSetRanOnceAndPromotesTheVersion() {
        // The in-memory H2 database starts empty, and all eleven change sets are recorded as
        // MARK_RAN. DB_CLOSE_DELAY=-1 keeps the database and its change-log table alive in the
        // JVM, so a second run finds nothing left to run.
        def first = host.command(['migrate'])
        assert first.startsWith('11 change sets to run')
        assert first.readLines().count { it.contains(' MARK_RAN ') } == 11
        assert first.contains('user_reset_display_whats_new_7.03 MARK_RAN')
        assert host.command(['migrate']).startsWith('0 change sets to run')
        // With version promotion off, the change log drops the user_reset_display_whats_new change
        // set and 10 remain. The finally block sets the flag back to 'true' for the other tests.
        Metadata.current['app.promoteVersion'] = 'false'
        try {
            def ids = new MigrationRunner(application: host.application).changeLog().changeSets*.id
            assert ids.size() == 10 && !ids.any { it.startsWith('user_reset_display_whats_new') }
        } finally {
            Metadata.current['app.promoteVersion'] = 'true'
        }
    }

    @Test
    void deletingATeamRechecksOnlyAnUnexpiredTeamLicenceAndSwallowsFailures() {
        def service = host.ctx.licenseService
        int checks = 0
        // Replacing checkLicenseValidity on the metaClass counts its calls and makes each one
        // fail. The delete still reports success, which shows the failure is swallowed. Setting
        // metaClass to null afterwards removes the replacement.
        service.metaClass.checkLicenseValidity = { checks++; throw new IllegalStateException('refused') }
        try {
            ['A', 'B', 'C'].each { host.command(['team', 'add', it]) }
            // Three deletes cover three licences: an expired one with a team limit, one with no
            // limit, and an unexpired one with a limit. Only the last triggers a check, so checks
            // ends at 1.
            service.license = new License(nbTeams: 5, expired: true)
            host.command(['team', 'delete', 'A'])
            service.license = new License()
            host.command(['team', 'delete', 'B'])
            service.license = new License(nbTeams: 5)
            assert host.command(['team', 'delete', 'C']) == 'team C deleted'
            assert checks == 1
        } finally {
            service.metaClass = null
        }
    }

    @Test
    void viewsWithoutLicenceOfferOneToAdminsOnly() {
        assert host.command(['widget']).contains('Upgrade to Pro')
        assert host.command(['alert']).contains('alert-danger')
        def about = host.command(['about'])
        // With no licence, an admin gets the save, trial and refresh actions. A guest gets only a
        // note that an administrator must do it.
        assert ['license/save', 'license/trial', 'license/refresh', '<td>Acme license</td><td>Control iceScrum Pro license',
                '<td>Enabled</td>', 'action="/license/save"'].every { about.contains(it) }
        host.command(['user', 'guest'])
        about = host.command(['about'])
        assert about.contains('Get a licence') && about.contains('Only an administrator') && !about.contains('license/save')
    }

    @Test
    void viewsShowTheLicenceState() {
        def service = host.ctx.licenseService
        // An expired licence over its team limit shows the expiry date, a warning alert, its team
        // count, its key, the Upgrade link and the delete action.
        service.license = new License(state: 'Active', key: 'K-1', expirationDate: '2027-01-31', expired: true,
                nbTeams: 2, exceedTeamLimit: true)
        assert host.command(['widget']).contains('Your licence expired on 2027-01-31.')
        assert host.command(['alert']).contains('alert-warning')
        def about = host.command(['about'])
        assert ['Upgrade</a>', 'Teams</label><div class="form-control-static">2', 'value="K-1"', 'license/delete'].every { about.contains(it) }
        // A licence that expires soon and has no team limit shows its date as a warning and
        // 'Unlimited'. It has no Upgrade link because exceedTeamLimit is false.
        service.license = new License(state: 'Active', expirationDate: '2027-01-31', expireSoon: true)
        assert host.command(['alert']).contains('Your licence expires on 2027-01-31.')
        about = host.command(['about'])
        assert about.contains('form-control-static warning">2027-01-31') && about.contains('Unlimited') && !about.contains('Upgrade</a>')
        service.license = new License(state: 'Active', lifeLicense: true)
        assert host.command(['about']).contains('Life licence')
    }
}
