/*
 * Defines a Liquibase migration closure of Oracle-only change sets. They widen the notes column of
 * six tables to TEXT, rewrite the 'en' language code, and fill NULL user and availability
 * preferences with defaults. Promoted builds also get an extra change set, named after the
 * version, that turns the "what's new" flag back on. Every change set is guarded by a dbms
 * precondition with onFail MARK_RAN, so on other databases it is recorded as run without executing
 * and is never tried again.
 */
import grails.util.Metadata

class OracleMigration {
  static migration = {

    changeSet(id: 'story_modify_notes_datatype_text_oracle', author: 'jdoe', filePath:'OracleMigration') {
      preConditions(onFail:'MARK_RAN') {
        dbms(type: 'oracle')
      }
      // Only the column type is given, so the notes column keeps its name and only its type
      // changes.
      modifyColumn(tableName: 'icescrum2_story'){
        column(name: 'notes', type: 'TEXT')
      }
    }
    changeSet(id: 'actor_modify_notes_datatype_text_oracle', author: 'jdoe', filePath:'OracleMigration') {
      preConditions(onFail:'MARK_RAN') {
        dbms(type: 'oracle')
      }
      modifyColumn(tableName: 'icescrum2_actor'){
        column(name: 'notes', type: 'TEXT')
      }
    }
    changeSet(id: 'feature_modify_notes_datatype_text_oracle', author: 'jdoe', filePath:'OracleMigration') {
      preConditions(onFail:'MARK_RAN') {
        dbms(type: 'oracle')
      }
      modifyColumn(tableName: 'icescrum2_feature'){
        column(name: 'notes', type: 'TEXT')
      }
    }
    changeSet(id: 'domain_modify_notes_datatype_text_oracle', author: 'jdoe', filePath:'OracleMigration') {
      preConditions(onFail:'MARK_RAN') {
        dbms(type: 'oracle')
      }
      modifyColumn(tableName: 'icescrum2_domain'){
        column(name: 'notes', type: 'TEXT')
      }
    }
    changeSet(id: 'impediment_modify_notes_datatype_text_oracle', author: 'jdoe', filePath:'OracleMigration') {
      preConditions(onFail:'MARK_RAN') {
        dbms(type: 'oracle')
      }
      modifyColumn(tableName: 'icescrum2_impediment'){
        column(name: 'notes', type: 'TEXT')
      }
    }
    changeSet(id: 'task_modify_notes_datatype_text_oracle', author: 'jdoe', filePath:'OracleMigration') {
      preConditions(onFail:'MARK_RAN') {
        dbms(type: 'oracle')
      }
      modifyColumn(tableName: 'icescrum2_task'){
        column(name: 'notes', type: 'TEXT')
      }
    }

    changeSet(id: 'user_update_en_to_us_oracle', author: 'jdoe', filePath: filePath) {
      preConditions(onFail:'MARK_RAN') {
        dbms(type: 'oracle')
      }
      // Only rows whose language is exactly 'en' become 'en_US'; other codes such as 'fr' are left
      // unchanged.
      sql("UPDATE icescrum2_u_pref set language = 'en_US' WHERE language = 'en'")
    }
    changeSet(id: 'availability_default_latitude_range_thresholds_oracle', author: 'jdoe', filePath: filePath) {
      preConditions(onFail:'MARK_RAN') {
        dbms(type: 'oracle')
      }
      // Each update touches only NULL values, so a threshold already set is kept; a row with
      // high_lr NULL and medium_lr 25 ends with 40 and 25.
      sql("UPDATE icescrum2_availability_pref set high_lr = 40 WHERE high_lr is NULL")
      sql("UPDATE icescrum2_availability_pref set medium_lr = 30 WHERE medium_lr is NULL")
      sql("UPDATE icescrum2_availability_pref set low_lr = 20 WHERE low_lr is NULL")
    }
    changeSet(id: 'user_update_display_whats_new', author: 'jdoe', filePath: filePath) {
      preConditions(onFail:'MARK_RAN') {
        dbms(type: 'oracle')
      }
      // Only NULL flags are set to false; rows already true or false keep their value.
      sql("UPDATE icescrum2_u_pref set display_whats_new = 0 WHERE display_whats_new is NULL")
    }
    changeSet(id: 'user_update_display_welcome_tour', author: 'jdoe', filePath: filePath) {
      preConditions(onFail:'MARK_RAN') {
        dbms(type: 'oracle')
      }
      // Both updates sit in one change set, so they are recorded as run together under a single
      // id.
      sql("UPDATE icescrum2_u_pref set display_welcome_tour = 0 WHERE display_welcome_tour is NULL")
      sql("UPDATE icescrum2_u_pref set display_full_project_tour = 0 WHERE display_full_project_tour is NULL")
    }
    // one changeset per promoted version, so "what's new" is shown again after each upgrade
    if (Metadata.current['app.promoteVersion'] == "true") {
      // Spaces and '#' are removed before the version goes into the id; for example '7.0 #3'
      // becomes '7.03'.
      def version = Metadata.current['app.version'].replaceAll(' ', '').replaceAll('#', '')
      // Because the id carries the version, each new version gives an unseen id and this change
      // set runs again, while repeating the same version does not rerun it.
      changeSet(id: 'user_reset_display_whats_new_'+version, author: 'jdoe', filePath: filePath) {
        preConditions(onFail:'MARK_RAN') {
          dbms(type: 'oracle')
        }
        // Only users whose flag is false are switched back to true.
        sql("UPDATE icescrum2_u_pref set display_whats_new = 1 WHERE display_whats_new = 0")
      }
    }
  }
}
