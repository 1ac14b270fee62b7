/*
 * Declares BaseApi, an empty interface with no members to implement.
 */
package common

interface BaseApi
