/*
 * Process-wide singleton that owns one queue, created by l_2.f(5); HttpRequest submits each
 * request to it together with its key and listener.
 */
package app.network

import f1.l_2
import m1.d_2
import m1.g_2
import m1.j_2

class RequestManager private constructor() {

    companion object {
        private var instance: RequestManager? = null

        /**
         * Creates the instance lazily with a double check under the class lock.
         */
        fun getInstance(): RequestManager {
            if (instance == null) {
                synchronized(RequestManager::class.java) {
                    if (instance == null) {
                        setInstance(RequestManager())
                    }
                }
            }
            return instance!!
        }

        private fun setInstance(c: RequestManager) {
            instance = c
        }
    }

    private val queue: g_2 = l_2.f(5)

    init {
        // Calls l_2.d() once, when the single instance is constructed.
        l_2.d()
    }

    fun <T> addRequest(requestCode: Int, request: d_2<T>, listener: j_2<T>) {
        queue.b(requestCode, request, listener)
    }
}
