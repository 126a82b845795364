/*
 * Reacts to Spring team events: after a team is deleted, it asks the license service to
 * re-validate an unexpired team-limited license, and swallows any failure.
 */
package com.alvavia.licenseable

import grails.artefact.Artefact
import org.icescrum.core.event.IceScrumTeamEvent
import org.springframework.context.ApplicationListener

// the Grails compiler's artefact transformations give this service its log
@Artefact('Service')
class TeamEventListenerService implements ApplicationListener<IceScrumTeamEvent> {
    /**
     * Grails does not wrap this service's methods in a transaction.
     */
    static transactional = false
    def licenseService

    void onApplicationEvent(IceScrumTeamEvent event) {
        try {
            // Re-check a team-limited, still valid license once a team is deleted
            if (event.type == IceScrumTeamEvent.EVENT_AFTER_DELETE) {
                if (licenseService.nbTeams != null) {
                    if (!licenseService.hasExpired())
                        licenseService.checkLicenseValidity()
                }
            }
        } catch (Exception e) {
            // Errors never reach the event publisher; the stack trace prints only with debug
            // logging.
            if (log.debugEnabled)
                e.printStackTrace()
        }
    }
}
