/*
 * The plugin's Oracle branch on the example host started with the Oracle switch; no Oracle server
 * is reached.
 */
import com.alvavia.hibernate.OracleNamingStrategy
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test

class OracleHostTest {
    static ExampleHost host

    @BeforeClass
    static void start() {
        // HostConfig only checks that the 'oracle' property exists, so any value switches on the
        // Oracle driver. It must be set before the host is built, because the config is parsed in
        // the constructor.
        System.setProperty('oracle', '')
        host = new ExampleHost()
    }

    @AfterClass
    static void stop() {
        host.server.stop(0)
    }

    @Test
    void startSwitchesToOracleNaming() {
        assert System.getProperty('icescrum.oracle') == 'true'
        assert host.application.config.hibernate.naming_strategy == OracleNamingStrategy
    }

    @Test
    void migrateGivesOracleSqlUnderTheMigrationName() {
        // With the Oracle switch on, the one migration class reports 'OracleMigration' as its file
        // path, and that name labels every generated change set.
        assert host.application.migrationClasses*.clazz*.filePath == ['OracleMigration']
        def sql = host.command(['migrate'])
        assert sql.count('-- Changeset OracleMigration::') == 11
        assert sql.contains('ALTER TABLE icescrum2_story MODIFY notes')
        // The generated SQL uses 1 and 0 for the flag, never true or false.
        assert !(sql =~ /= (true|false)\b/) && sql.contains('set display_whats_new = 1 WHERE display_whats_new = 0')
    }

    @Test
    void namingStrategyKeepsNamesWithinOracleLimit() {
        def strategy = new OracleNamingStrategy()
        // The 45-character underscored table name is cut to the 30-character limit. A short name
        // such as displayWhatsNew is only underscored.
        assert strategy.classToTableName('AvailabilityDefaultLatitudeRangeThreshold') == 'availability_default_latitude_'
        assert strategy.propertyToColumnName('displayWhatsNew') == 'display_whats_new'
    }
}
