/*
 * Holds the current licence. Only the licence server's answer sets it: every request to the
 * server (save a key, start a trial, refresh, delete) replaces the licence with the one the server
 * answers, and a refusal raises an exception with the server's message.
 */
package com.alvavia.licenseable

import groovy.json.JsonSlurper

class LicenseService {
    static transactional = false
    def grailsApplication
    License license

    boolean hasValidLicense() {
        license != null && !license.expired
    }

    Integer getNbTeams() {
        license?.nbTeams
    }

    boolean hasExpired() {
        license?.expired
    }

    void checkLicenseValidity() {
        refresh()
    }

    License save(String key) {
        ask('save', [key: key])
    }

    License trial(String username, String password) {
        ask('trial', [username: username, password: password])
    }

    License refresh() {
        ask('refresh', [key: license?.key])
    }

    License delete() {
        ask('delete', [key: license?.key])
    }

    private License ask(String action, Map params) {
        def connection = (HttpURLConnection) new URL("${grailsApplication.config.alvavia.license.server}/${action}").openConnection()
        connection.requestMethod = 'POST'
        connection.doOutput = true
        connection.outputStream.withWriter('UTF-8') { writer ->
            writer << params.findAll { it.value != null }.collect { "${it.key}=${URLEncoder.encode(it.value, 'UTF-8')}" }.join('&')
        }
        if (connection.responseCode != HttpURLConnection.HTTP_OK) {
            throw new IllegalStateException(connection.errorStream?.getText('UTF-8') ?: connection.responseMessage)
        }
        def answer = connection.inputStream.getText('UTF-8')
        license = answer ? new License(new JsonSlurper().parseText(answer) as Map) : null
    }
}
