/*
 * Builds the upload address per instance from the serverUrl value current at construction.
 */
package com.zentanex.machine.chat;

import com.zentanex.machine.helpers.AppSettings;

/**
 * Address of the image upload, under the base URL of the setting server_url.
 */
public class ServerConfig {

    public String url = AppSettings.serverUrl + "/upload";
}
