/*
 * Extends Config with a single getter that returns a Config.
 */
package app.ads.api;

import ka.Config;

public interface ConfigProvider extends Config {
    Config getConfig();
}
