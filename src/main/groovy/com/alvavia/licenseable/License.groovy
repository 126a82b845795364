/*
 * The licence the views read, as the licence server describes it.
 */
package com.alvavia.licenseable

class License {
    String key
    String state
    String expirationDate
    boolean expired
    boolean expireSoon
    boolean lifeLicense
    Integer nbTeams
    boolean exceedTeamLimit
}
