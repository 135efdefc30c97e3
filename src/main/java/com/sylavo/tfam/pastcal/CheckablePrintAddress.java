/*
 * Pairs a PrintAddress with a checked flag so an address can be selected. It is parcelled as the
 * address through writeValue and then the flag as one byte, and the Parcel constructor reads them
 * back in that order.
 */
package com.sylavo.tfam.pastcal;

import android.os.Parcel;
import android.os.Parcelable;

import com.sylavo.tfam.api.structure.PrintAddress;

public class CheckablePrintAddress implements Parcelable {
  private PrintAddress address;
  private boolean checked;

  PrintAddress getAddress() {
    return address;
  }

  public boolean isChecked() {
    return checked;
  }

  public void setChecked(boolean checked) {
    this.checked = checked;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeValue(this.address);
    dest.writeByte((byte) (this.checked ? 1 : 0));
  }

  CheckablePrintAddress(PrintAddress address, boolean checked) {
    this.address = address;
    this.checked = checked;
  }
  
  private CheckablePrintAddress(Parcel in) {
    // readValue uses PrintAddress's class loader to rebuild the value, which is then cast back.
    // This requires that writeValue was able to write PrintAddress.
    address = (PrintAddress) in.readValue(PrintAddress.class.getClassLoader());
    checked = in.readByte() != 0;
  }
  
  public static final Creator<CheckablePrintAddress> CREATOR = new Creator<CheckablePrintAddress>() {
    @Override
    public CheckablePrintAddress createFromParcel(Parcel in) {
      return new CheckablePrintAddress(in);
    }

    @Override
    public CheckablePrintAddress[] newArray(int size) {
      return new CheckablePrintAddress[size];
    }
  };
}
