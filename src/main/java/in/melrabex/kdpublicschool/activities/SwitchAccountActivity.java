/*
 * Shows the accounts saved on the device so the user can switch between them or add another.
 * GetAccount reads a JSON array from the "strUsersJson" preference and builds one User per entry.
 * It keeps only the first entry for each id, compared ignoring case, and binds the result to
 * SwitchAccountAdapter. The add button opens LoginActivity with the extra "source" set to
 * "addaccount".
 */
package in.melrabex.kdpublicschool.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.melrabex.kdpublicschool.LoginActivity;
import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.adapters.SwitchAccountAdapter;
import in.melrabex.kdpublicschool.model.User;
import in.melrabex.kdpublicschool.utils.Log;
import in.melrabex.kdpublicschool.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SwitchAccountActivity extends AppCompatActivity{

    RecyclerView recyclerView;
    SwitchAccountAdapter switchAccountAdapter;
    String strUsersJson;
    /**
     * Deduplicated accounts in stored order; the adapter receives this list.
     */
    ArrayList<User> usersList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switch_account);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerSwitchAccount);

        initActionBar();
        GetAccount();
        Button btnaddaccount=(Button)findViewById(R.id.btnaddaccount);
        btnaddaccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SwitchAccountActivity.this, LoginActivity.class);
                intent.putExtra("source", "addaccount");
                startActivity(intent);
            }
        });
    }

    public void initActionBar() {
        getSupportActionBar().setTitle(R.string.title_switchaccount);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }
    public void GetAccount()
    {
        usersList=new ArrayList<>();
        // If the preference is missing or is not a JSON array, the constructor throws. The catch
        // only logs it, and an empty list is still bound below.
        strUsersJson=Utils.readStrPreference(this,"strUsersJson");
        try
        {
            JSONArray jsonArray=new JSONArray(strUsersJson);
            for(int i=0;i<jsonArray.length();i++)
            {
                // id, type and token are required. An entry missing one throws and ends the loop,
                // but the users kept so far are still shown. strStudent is optional.
                JSONObject jsonObject=jsonArray.getJSONObject(i);
                User user=new User();
                user.id=jsonObject.getString("id");
                user.type=jsonObject.getString("type");
                user.token=jsonObject.getString("token");
                if(jsonObject.has("strStudent"))
                {
                    user.strStudent=jsonObject.getString("strStudent");
                }
                // The first occurrence wins. For example, with ids "A1" then "a1", only the "A1"
                // entry is kept.
                if(!hasDuplicatesInArrayList(user.id))
                {
                    usersList.add(user);
                    Log.e("addded user"+user.id);
                }
            }

        }catch (Exception e)
        {
            e.printStackTrace();
        }
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        switchAccountAdapter=new SwitchAccountAdapter(this,usersList);
        recyclerView.setAdapter(switchAccountAdapter);


    }
    /**
     * Scans the users kept so far and compares each id with equalsIgnoreCase. It must be called
     * after usersList is created in GetAccount.
     */
    public boolean hasDuplicatesInArrayList(String ID)
    {
        for(int i=0;i<usersList.size();i++)
        {
            if(usersList.get(i).getId().equalsIgnoreCase(ID))
            {
                return true;
            }
        }
        return false;
    }

}
