/*
 * Process-wide registry of DownloadObserver instances. getInstance creates the single instance on
 * first use, under the class lock. Observers are added to and removed from one shared list.
 * getObservers hands out that live list, which DownloadSimpleListener keeps and iterates.
 */
package com.obteren.resource.download;

import java.util.ArrayList;
import java.util.List;

public class DownloadObserverManager {
    private static DownloadObserverManager downloadObserverManager;
    private List<DownloadObserver> listeners = new ArrayList<>();
    private DownloadObserverManager(){

    }

    public synchronized static DownloadObserverManager getInstance(){
        if(downloadObserverManager==null){
            downloadObserverManager = new DownloadObserverManager();
        }
        return downloadObserverManager;
    }

    /**
     * Duplicates are not checked, so an observer added twice receives each event twice.
     */
    public void addDownloadObserver(DownloadObserver downloadObserver){
        if(listeners!=null){
            listeners.add(downloadObserver);
        }
    }

    /**
     * List.remove drops only the first equal entry, so an observer added twice stays registered
     * once.
     */
    public void removeDownloadObserver(DownloadObserver downloadObserver){
        if(listeners!=null){
            if(listeners.contains(downloadObserver)) {
                listeners.remove(downloadObserver);
            }
        }
    }

    /**
     * This is the live list, not a copy, so later add and remove calls are seen by anyone holding
     * it.
     */
    public List<DownloadObserver> getObservers(){
        return listeners;
    }

}
