/*
 * Stand-in for the host's migration plugin (autobase): the `Migration` artefact, and a runner that
 * evaluates each migration class's `migration` closure into Liquibase change sets and hands them on
 * to Liquibase against the configured database. On the Oracle driver it connects to no server: it
 * prints the SQL that Liquibase generates for Oracle.
 */
import liquibase.Contexts
import liquibase.LabelExpression
import liquibase.Liquibase
import liquibase.change.core.ModifyDataTypeChange
import liquibase.change.core.RawSQLChange
import liquibase.changelog.ChangeSet
import liquibase.changelog.DatabaseChangeLog
import liquibase.database.DatabaseFactory
import liquibase.database.OfflineConnection
import liquibase.precondition.core.DBMSPrecondition
import liquibase.precondition.core.PreconditionContainer
import liquibase.resource.ClassLoaderResourceAccessor
import org.codehaus.groovy.grails.commons.AbstractGrailsClass
import org.codehaus.groovy.grails.commons.ArtefactHandlerAdapter
import org.codehaus.groovy.runtime.InvokerHelper

class MigrationArtefactHandler extends ArtefactHandlerAdapter {
    MigrationArtefactHandler() {
        super('Migration', MigrationClass, MigrationClass, 'Migration')
    }
}

// A migration's static getFilePath gives its script's name until a plugin replaces it.
class MigrationClass extends AbstractGrailsClass {
    MigrationClass(Class clazz) {
        super(clazz, '')
        if (!clazz.metaClass.getStaticMetaMethod('getFilePath', [] as Object[])) {
            clazz.metaClass.'static'.getFilePath = { "${clazz.name}.groovy" }
        }
    }

    // properties such as name come from this class; metaClass stays the migration's, as Grails gives it
    Object getProperty(String property) {
        InvokerHelper.getMetaClass(MigrationClass).getProperty(this, property)
    }
}

class MigrationRunner {
    static final java.util.logging.Logger LIQUIBASE_LOG = java.util.logging.Logger.getLogger('liquibase')
    static { LIQUIBASE_LOG.level = java.util.logging.Level.WARNING }
    def application

    DatabaseChangeLog changeLog() {
        def changeLog = new DatabaseChangeLog('migrations')
        application.migrationClasses.each { migration ->
            Closure closure = migration.clazz.migration.clone()
            closure.delegate = new ChangeLogBuilder(changeLog: changeLog, migrationClass: migration.clazz)
            closure.call()
        }
        changeLog
    }

    String run() {
        def config = application.config.dataSource
        def accessor = new ClassLoaderResourceAccessor()
        def factory = DatabaseFactory.instance
        def writer = new StringWriter()
        // On the Oracle driver, nothing runs against a database. The offline connection's history
        // file is deleted before use, so each run starts from an empty history and writes SQL for
        // every change set.
        if (config.driverClassName == 'oracle.jdbc.driver.OracleDriver') {
            def history = File.createTempFile('databasechangelog', '.csv')
            history.delete()
            def database = factory.findCorrectDatabaseImplementation(
                    new OfflineConnection("offline:oracle?changeLogFile=${history.path}", accessor))
            new Liquibase(changeLog(), accessor, database).updateSql(new Contexts(), new LabelExpression(), writer)
        } else {
            def database = factory.openDatabase(config.url, config.username, config.password ?: '', null, accessor)
            def liquibase = new Liquibase(changeLog(), accessor, database)
            writer << "${liquibase.listUnrunChangeSets(new Contexts()).size()} change sets to run\n"
            liquibase.update(new Contexts())
            database.ranChangeSetList.each { writer << "${it.id} ${it.execType} ${it.changeLog}\n" }
        }
        writer
    }
}

class ChangeLogBuilder {
    DatabaseChangeLog changeLog
    Class migrationClass
    private ChangeSet changeSet
    private String tableName

    String getFilePath() {
        migrationClass.filePath
    }

    void changeSet(Map attributes, Closure body) {
        changeSet = new ChangeSet(attributes.id, attributes.author, false, false, attributes.filePath, null, null, changeLog)
        body()
        changeLog.addChangeSet(changeSet)
    }

    void preConditions(Map attributes, Closure body) {
        changeSet.preconditions = new PreconditionContainer()
        changeSet.preconditions.setOnFail(attributes.onFail as String)
        body()
    }

    void dbms(Map attributes) {
        changeSet.preconditions.addNestedPrecondition(new DBMSPrecondition(type: attributes.type))
    }

    void modifyColumn(Map attributes, Closure body) {
        tableName = attributes.tableName
        body()
    }

    void column(Map attributes) {
        changeSet.addChange(new ModifyDataTypeChange(tableName: tableName, columnName: attributes.name, newDataType: attributes.type))
    }

    void sql(String sql) {
        changeSet.addChange(new RawSQLChange(sql))
    }
}
