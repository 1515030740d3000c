package client

import android.content.Context

/**
 * What ServerClient needs to reach the API: the application context, which holds the API setting.
 */
class ClientConfig(val context: Context)
