/*
 * Stand-in for the host's Team domain class (icescrum-core, persisted by GORM there): teams are
 * kept in memory; save() runs beforeInsert first, as GORM does, and count() counts saved teams.
 */
package org.icescrum.core.domain

class Team {
    static final List<Team> saved = []
    Long id
    Long version
    String name

    Team save() {
        beforeInsert()
        saved << this
        this
    }

    void delete() {
        saved.remove(this)
    }

    static int count() {
        saved.size()
    }

    def beforeInsert() {
    }
}
