/*
 * Stand-in for the jQuery plugin's `jq:jquery` tag: its body as a script run once the page is ready.
 */
class JqTagLib {
    static namespace = 'jq'

    Closure jquery = { attrs, body ->
        out << '<script type="text/javascript">jQuery(function(){' << body() << '});</script>'
    }
}
