/*
 * Base fragment that forwards stack navigation to its host activity, which it captures as a
 * StackInterface on attach. pop, forcePop and push rely on onAttach having run.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.lanrarex.breakingbadhabits.StackInterface;

public class ChildStackFragment extends Fragment {

  private StackInterface mStackInterface; // Container Activity must implement this interface
  private String parentId;


  public void setParentId(String parentId) {
    this.parentId = parentId;
  }

  public String getParentId() {
    return parentId;
  }

  @Override public void onAttach(Activity activity) {
    super.onAttach(activity);
    // A host that does not implement StackInterface fails here with ClassCastException.
    mStackInterface = (StackInterface) activity;
  }

  public void pop(){
    mStackInterface.pop(this);
  }
  public void forcePop(){
    mStackInterface.forcePop(this);
  }

  public void push(ChildStackFragment frag, Bundle bundle){
    mStackInterface.push(frag,this,bundle);
  }

  public int getDepth(){
    // An unattached fragment reports depth 1.
    return mStackInterface==null?1:mStackInterface.getDepth(this);
  }
}
