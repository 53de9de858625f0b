/*
 * Callback that hands a refreshed list of ZoomClass entries to its implementer.
 */
package in.melrabex.kdpublicschool.Interface;

import in.melrabex.kdpublicschool.model.ZoomClass;

import java.util.List;

public interface RefreashLiveClassList {
    public void refreshme(List<ZoomClass> classList);
}
