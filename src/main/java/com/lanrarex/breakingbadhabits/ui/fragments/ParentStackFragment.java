/*
 * Keeps a last-in-first-out stack of ChildStackFragment instances and shows the top one in
 * R.id.fragment_container through this fragment's child FragmentManager. push stamps each child
 * with this parent's identifier and shows it at once if the view exists; otherwise it sets a flag
 * so onResume shows the current top later. The ready flag is true from onCreateView until
 * onDestroyView.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.lanrarex.breakingbadhabits.R;

import java.util.Stack;
import java.util.UUID;

/**
 * This Fragment is used as a container to swap out ChildStackFragments,
 * which are managed as a last in first out structure.
 */
public class ParentStackFragment extends Fragment {
    private static final String TAG = "ParentStack";
    /**
     * A random UUID made once per instance and handed to every pushed child through setParentId.
     */
    private String identifier = UUID.randomUUID().toString();
    private Stack<ChildStackFragment> children = new Stack<>();
    /**
     * Set by push while the view is missing, and cleared once onResume commits the pending
     * replace.
     */
    private boolean queuedTransaction = false;
    private boolean ready = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_parent_stack, container, false);


        ready = true;
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ready = false;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Uses peek at resume time, so after several pushes while not ready only the last pushed
        // child is shown.
        if(queuedTransaction) {
            //apply the transaction queued while the view was not ready
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.replace(R.id.fragment_container, children.peek());
            ft.commit();
            queuedTransaction = false;
        }

    }

    public String getIdentifier()
    {
        return identifier;
    }

    public int getDepth()
    {
        return children.size();
    }

    /**
     * This method returns false if the child stack can't be reduced any further.
     */
    public boolean pop()
    {
        // Keeps at least one child: with a size of 1 it returns false and leaves the bottom child
        // in place.
        if(children.size() > 1)
        {
            children.pop();
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.replace(R.id.fragment_container, children.peek());
            ft.commit();
            return true;
        }
        else
            return false;
    }

    public boolean forcePop()
    {

        // Can empty the stack; it removes the top fragment without showing the one below, and
        // returns true even when the stack was already empty.
        if(children.size() > 0)
        {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.remove(children.peek());
            ft.commit();
            children.pop();
        }
        return true;
    }

    public boolean push(ChildStackFragment child, Bundle args)
    {
        child.setParentId(identifier);

        if(args != null)
            child.setArguments(args);
        // Pushed before any transaction so that peek returns the new child.
        children.push(child);

        Log.i(TAG, "ready state is while pushing is: "+ready);
        if (ready) {

            //apply a transaction
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.replace(R.id.fragment_container, children.peek());
            ft.commit();

            return true;
        } else
            queuedTransaction = !ready;
        return false;
    }



    public ChildStackFragment getTop()
    {
        if(children.size()>0)
            return children.peek();
        else
            return null;
    }


}
