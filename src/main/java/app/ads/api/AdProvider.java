/*
 * Combines the AdSet and ConfigProvider contracts and adds a getter that returns an AdSet.
 */
package app.ads.api;

import ka.AdSet;

public interface AdProvider extends AdSet, ConfigProvider {
    AdSet getAdSet();
}
