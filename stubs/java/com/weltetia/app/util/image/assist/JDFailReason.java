// Stand-in for the host platform's image failure reason (com.weltetia.app.util.image.assist.JDFailReason):
// only handed to JDImageLoadingListener.onLoadingFailed; the callers never read it.
package com.weltetia.app.util.image.assist;

public class JDFailReason {
}
