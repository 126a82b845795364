/*
 * Hibernate naming strategy for Oracle: the improved (underscored) names, cut to Oracle's limit of
 * 30 characters for table and column names.
 */
package com.alvavia.hibernate

import org.hibernate.cfg.ImprovedNamingStrategy

/**
 * Every name ImprovedNamingStrategy builds for tables, columns, collection tables and foreign-key
 * columns goes through shorten, so the underscored form is made first and only then cut to length.
 */
class OracleNamingStrategy extends ImprovedNamingStrategy {
    static final int MAX_LENGTH = 30

    String classToTableName(String className) { shorten(super.classToTableName(className)) }

    String propertyToColumnName(String propertyName) { shorten(super.propertyToColumnName(propertyName)) }

    String tableName(String tableName) { shorten(super.tableName(tableName)) }

    String columnName(String columnName) { shorten(super.columnName(columnName)) }

    String collectionTableName(String ownerEntity, String ownerEntityTable, String associatedEntity,
                               String associatedEntityTable, String propertyName) {
        shorten(super.collectionTableName(ownerEntity, ownerEntityTable, associatedEntity, associatedEntityTable, propertyName))
    }

    String foreignKeyColumnName(String propertyName, String propertyEntityName, String propertyTableName,
                                String referencedColumnName) {
        shorten(super.foreignKeyColumnName(propertyName, propertyEntityName, propertyTableName, referencedColumnName))
    }

    private static String shorten(String name) {
        // A name longer than 30 characters keeps only its first 30, and a shorter or null name
        // comes back unchanged, because a null length is never above 30 in Groovy. For example,
        // 'AvailabilityDefaultLatitudeRangeThreshold' becomes the 45-character
        // 'availability_default_latitude_range_threshold', which is cut to
        // 'availability_default_latitude_'.
        name?.length() > MAX_LENGTH ? name.substring(0, MAX_LENGTH) : name
    }
}
