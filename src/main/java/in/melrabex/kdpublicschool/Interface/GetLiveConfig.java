/*
 * Callback pair that delivers either a result string or an error message.
 */
package in.melrabex.kdpublicschool.Interface;

public interface GetLiveConfig {
    public void onSuccess(String result);
    public void onError(String error);
}
