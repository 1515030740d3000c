package fragments

/**
 * The screens MainActivity shows, under the names it uses for them.
 */
typealias HomeFragment = app.ui.handlers.MainFragment
typealias ServersFragment = app.ui.handlers.ServersFragment
typealias AllowedAppsFragment = app.ui.handlers.AllowedAppsFragment
typealias PurchaseFragment = app.ui.handlers.OwnerFragment
typealias WebFragment<T> = app.ui.handlers.LegalFragment<T>
