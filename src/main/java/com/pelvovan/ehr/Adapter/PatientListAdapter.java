/*
 * Shows patient search results as RecyclerView rows with name, patient id and birth date, and
 * opens the patient details screen from either the whole row or its arrow icon. On each bind, both
 * views get the row position as their tag. Each click handler reads that tag back to find the
 * entry in the shared list.
 */
package com.pelvovan.ehr.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvovan.ehr.GetPatientDetails;
import com.pelvovan.ehr.Model.FindPatient;
import com.pelvovan.ehr.R;

import java.util.List;

public class PatientListAdapter extends RecyclerView.Adapter<PatientListAdapter.ViewHolder> {
    /**
     * Search results held by reference; the size and every lookup come straight from it.
     */
    private List<FindPatient.Result> listdata;

    private Context ctx;
    public PatientListAdapter(Context ctx, List<FindPatient.Result> listdata) {
        this.ctx=ctx;
        this.listdata = listdata;

    }
    @Override
    public PatientListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View listItem= layoutInflater.inflate(R.layout.patient_search_recycler_item, parent, false);
        PatientListAdapter.ViewHolder viewHolder = new PatientListAdapter.ViewHolder(listItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(PatientListAdapter.ViewHolder holder, int position) {
        // Both clickable views get the same position tag because each has its own listener that
        // reads it.
        holder.llParent.setTag(position);
        holder.imgArrow.setTag(position);


        holder.tvPatientName.setText(listdata.get(position).getName());
        holder.tvPatientId.setText(listdata.get(position).getPatientid());
        holder.tvPatientDob.setText(listdata.get(position).getBirthdate());

        // The arrow sends both PatientProfileId and PatientId, e.g. an entry with profile id "p1"
        // and patient id "42" yields both extras.
        holder.imgArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos= (int)view.getTag();
                Intent intent=new Intent(ctx, GetPatientDetails.class);
                intent.putExtra("PatientProfileId",listdata.get(pos).getPatientprofileid());
                intent.putExtra("PatientId",listdata.get(pos).getPatientid());
                ctx.startActivity(intent);
            }
        });
        // A row tap sends only PatientProfileId, so on this path the details screen gets no
        // PatientId extra.
        holder.llParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos= (int)view.getTag();
                Intent intent=new Intent(ctx, GetPatientDetails.class);
                intent.putExtra("PatientProfileId",listdata.get(pos).getPatientprofileid());
                ctx.startActivity(intent);
            }
        });
    }


    @Override
    public int getItemCount() {
        return listdata.size();
    }

    /**
     * Looks up the row's views once per inflation, so binds reuse them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvPatientName,tvPatientId,tvPatientDob;
        ImageView imgArrow;
        public LinearLayout llParent;
        public ViewHolder(View itemView) {
            super(itemView);
            this.tvPatientName = (TextView) itemView.findViewById(R.id.tvPatientName);
            this.tvPatientId=(TextView)itemView.findViewById(R.id.tvPatientId) ;
            this.tvPatientDob = (TextView) itemView.findViewById(R.id.tvPatientDob);
            this.imgArrow = (ImageView) itemView.findViewById(R.id.imgArrow);
            llParent=(LinearLayout)itemView.findViewById(R.id.llParent);
        }
    }
}
