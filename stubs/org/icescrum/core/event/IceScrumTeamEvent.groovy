/*
 * Stand-in for the host's team event (icescrum-core): a Spring event carrying its type.
 */
package org.icescrum.core.event

import org.springframework.context.ApplicationEvent

class IceScrumTeamEvent extends ApplicationEvent {
    static final String EVENT_AFTER_DELETE = 'afterDelete'
    String type

    IceScrumTeamEvent(Object source, String type) {
        super(source)
        this.type = type
    }
}
