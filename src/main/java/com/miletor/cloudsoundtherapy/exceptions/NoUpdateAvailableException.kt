/*
 * Exception carrying a fixed message and taking no constructor arguments.
 */
package com.miletor.cloudsoundtherapy.exceptions

class NoUpdateAvailableException : Exception("No update is available")
