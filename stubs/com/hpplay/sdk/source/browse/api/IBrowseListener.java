// Stand-in for the Lelink casting SDK (not served by any registry here): browse results.
package com.hpplay.sdk.source.browse.api;

import java.util.List;

/**
 * The receivers found so far; resultCode 1 means the browse succeeded.
 */
public interface IBrowseListener {

    void onBrowse(int resultCode, List<LelinkServiceInfo> list);
}
