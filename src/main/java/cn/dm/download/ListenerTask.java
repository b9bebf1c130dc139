/*
 * Fans download and install lifecycle events out to a set of listeners keyed by name. A HashMap
 * holds the name-to-listener pairs: the constructor seeds it with one entry, and addListener and
 * removeListener edit it. Each on* method takes a snapshot through getListeners and calls the
 * matching callback on each listener in it. clearListener drops the map for good, after which
 * registrations are ignored and events go nowhere.
 */
package cn.dm.download;

import cn.dm.download.bean.DownloadAppInfo;
import cn.dm.download.listener.DownloadHelperListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Sends each download event to every listener registered under its name, all receiving the same
 * bean.
 */
public class ListenerTask {
	/**
	 * Raw map from listener name to DownloadHelperListener; it is null after clearListener, and
	 * each method that reads it checks for that first.
	 */
	private HashMap map;

	public ListenerTask(String listenerName, DownloadHelperListener lis) {
		map = new HashMap();
		map.put(listenerName, lis);
	}

	// Snapshot of the registered listeners, or null once cleared
	private List getListeners() {
		if (map != null) {
			// Copying the values into a new list means a listener that calls addListener or
			// removeListener during dispatch changes the map, not the list being walked, so the
			// HashMap's fail-fast iterator is never in use mid-loop. Delivery order follows
			// HashMap hashing, not registration order.
			List lis = new ArrayList();
			Iterator it = map.values().iterator();
			while (it.hasNext()) {
				lis.add(it.next());
			}
			return lis;
		}
		return null;
	}

	public void addListener(String listenerName, DownloadHelperListener lis) {
		if (map != null) {
			// One listener per name; registering the same name again replaces the earlier listener.
			map.put(listenerName, lis);
		}

	}

	public void clearListener() {
		if (map != null) {
			map.clear();
			// Nulling the map rather than only clearing it makes the clear permanent: later
			// addListener calls store nothing, getLestener returns null, and a second
			// clearListener does nothing.
			map = null;
		}
	}

	/**
	 * Returns null both for an unknown name and after clearListener.
	 */
	public DownloadHelperListener getLestener(String listenerName) {
		if (map != null) {
			return (DownloadHelperListener) map.get(listenerName);
		}
		return null;

	}

	public void onDownloadCancel(DownloadAppInfo bean) {

		// If a callback throws, the exception leaves this method and listeners later in the
		// snapshot miss the event; the other on* methods behave the same way.
		List lis = getListeners();
		if (lis != null) {
			Iterator it = lis.iterator();
			while (it.hasNext()) {
				DownloadHelperListener tmp = (DownloadHelperListener) it.next();
				tmp.onDownloadCancel(bean);
			}
		}
	}

	public void onDownloadFailed(DownloadAppInfo bean) {
		List lis = getListeners();
		if (lis != null) {
			Iterator it = lis.iterator();
			while (it.hasNext()) {
				DownloadHelperListener tmp = (DownloadHelperListener) it.next();
				tmp.onDownloadFailed(bean);
			}
		}

	}

	public void onDownloadPause(DownloadAppInfo bean) {
		List lis = getListeners();
		if (lis != null) {
			Iterator it = lis.iterator();
			while (it.hasNext()) {
				DownloadHelperListener tmp = (DownloadHelperListener) it.next();
				tmp.onDownloadPause(bean);
			}
		}

	}

	public void onDownloadResume(DownloadAppInfo bean) {
		List lis = getListeners();
		if (lis != null) {
			Iterator it = lis.iterator();
			while (it.hasNext()) {
				DownloadHelperListener tmp = (DownloadHelperListener) it.next();
				tmp.onDownloadResume(bean);
			}
		}

	}

	public void onDownloadStart(DownloadAppInfo bean) {
		List lis = getListeners();
		if (lis != null) {
			Iterator it = lis.iterator();
			while (it.hasNext()) {
				DownloadHelperListener tmp = (DownloadHelperListener) it.next();
				tmp.onDownloadStart(bean);
			}
		}

	}

	public void onDownloadSuccess(DownloadAppInfo bean) {
		List lis = getListeners();
		if (lis != null) {
			Iterator it = lis.iterator();
			while (it.hasNext()) {
				DownloadHelperListener tmp = (DownloadHelperListener) it.next();
				tmp.onDownloadSuccess(bean);
			}
		}

	}

	public void onDownloadWaiting(DownloadAppInfo bean) {
		List lis = getListeners();
		if (lis != null) {
			Iterator it = lis.iterator();
			while (it.hasNext()) {
				DownloadHelperListener tmp = (DownloadHelperListener) it.next();
				tmp.onDownloadWaiting(bean);
			}
		}

	}

	public void onInstallSuccess(DownloadAppInfo bean) {
		List lis = getListeners();
		if (lis != null) {
			Iterator it = lis.iterator();
			while (it.hasNext()) {
				DownloadHelperListener tmp = (DownloadHelperListener) it.next();
				tmp.onInstallSuccess(bean);
			}
		}

	}

	public void onProgressChange(DownloadAppInfo bean) {
		List lis = getListeners();
		if (lis != null) {
			Iterator it = lis.iterator();
			while (it.hasNext()) {
				DownloadHelperListener tmp = (DownloadHelperListener) it.next();
				tmp.onProgressChange(bean);
			}
		}

	}

	public void onUninstallSuccess(DownloadAppInfo bean) {
		List lis = getListeners();
		if (lis != null) {
			Iterator it = lis.iterator();
			while (it.hasNext()) {
				DownloadHelperListener tmp = (DownloadHelperListener) it.next();
				tmp.onUninstallSuccess(bean);
			}
		}

	}

	public void removeListener(String listenerName) {
		if (map != null) {
			// Removing a name that was never registered changes nothing.
			map.remove(listenerName);
		}

	}

}
