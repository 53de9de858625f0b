/*
 * Callback pair for a request: a result string on success, error text otherwise.
 */
package in.melrabex.kdpublicschool.Interface;

public interface VolleyCallback {
    void onSuccess(String result);

    void onError(String error);
}
