/*
 * Lazily creates one Volley RequestQueue, built from the application context, which all callers
 * share. getsInstance has no synchronization, and the callers shown here run on the main thread.
 */
package in.melrabex.kdpublicschool;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class VolleySingleton
{
    private static VolleySingleton sInstance = null;

    private RequestQueue requestQueue ;

    private VolleySingleton()
    {
        this.requestQueue = Volley.newRequestQueue(SchoolApplication.getAppContext());
    }

    public static  VolleySingleton getsInstance()
    {
        if (sInstance==null)
            sInstance = new VolleySingleton();
        return sInstance;

    }

    public RequestQueue getResquestQueue()
    {
        return this.requestQueue ;
    }
}
