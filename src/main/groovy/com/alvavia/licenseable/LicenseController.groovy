/*
 * The licence widget and the licence panel's actions. Each action asks the licence service and
 * answers its outcome as a message: the licence state on success, the server's refusal otherwise.
 */
package com.alvavia.licenseable

class LicenseController {
    def licenseService

    def widget() {
        def license = licenseService.license
        render(template: license ? 'widget' : 'noLicense', model: [license: license])
    }

    def save() {
        answer { licenseService.save(params.key) }
    }

    def trial() {
        answer { licenseService.trial(params.username, params.password) }
    }

    def refresh() {
        answer { licenseService.refresh() }
    }

    def delete() {
        answer { licenseService.delete() }
    }

    private answer(Closure ask) {
        try {
            def license = ask()
            render(text: license ? license.state : message(code: 'alvavia.license.no'))
        } catch (IllegalStateException e) {
            render(status: 403, text: message(code: 'alvavia.license.refused', args: [e.message]))
        }
    }
}
