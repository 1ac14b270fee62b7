// Stand-in for Kodein's conf module (org.kodein.di:kodein-di-conf), which no registry serves for Kodein 6.x:
// a Kodein container whose modules are imported later; only the members the app calls.
package org.kodein.di.conf
