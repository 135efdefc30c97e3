/*
 * Caches one AddressInfo, a free address limit and an address count, in a process-wide singleton.
 * getOrLoadAddressInfo wraps the cached value in a c_2 when one is set. Otherwise it builds a
 * chain on getPrintV3 for the current print date, with steps that convert the response to
 * AddressInfo, store it in the singleton, and return EMPTY_ADDRESS_INFO for any Throwable.
 */
package com.sylavo.tfam.growth;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.sylavo.tfam.api.structure.PrintV3;
import com.sylavo.tfam.network.ApiClient;
import com.sylavo.tfam.print.data.PrintDates;

import m.c_2;
import m.l.b_2;
import m.l.e_2;

public class PrintAddressInfoManager {

  /**
   * -1 in both counts is what the Throwable handler returns. It is distinct from the 3 and 0
   * defaults that the PrintV3 constructor uses for a null response.
   */
  private static final AddressInfo EMPTY_ADDRESS_INFO = new AddressInfo(-1, -1);
  private static PrintAddressInfoManager instance;

  private AddressInfo addressInfo;

  private PrintAddressInfoManager() {

  }

  public static synchronized PrintAddressInfoManager getInstance() {
    if (instance == null) {
      instance = new PrintAddressInfoManager();
    }
    return instance;
  }

  public AddressInfo getAddressInfo() {
    return addressInfo;
  }

  public void setAddressInfo(AddressInfo addressInfo) {
    this.addressInfo = addressInfo;
  }

  private static c_2<AddressInfo> loadAddressInfo(Context context) {
    return ApiClient.getService(context).getPrintV3(PrintDates.getInstance().getCurrentDate())
        .B(new e_2<PrintV3, AddressInfo>(){
          @Override
          public AddressInfo d(PrintV3 printV3) {
            return new AddressInfo(printV3);
          }
        })
        .o(new b_2<AddressInfo>() {
          @Override
          public void d(AddressInfo addressInfo) {
            PrintAddressInfoManager.getInstance().setAddressInfo(addressInfo);
          }
        })
        .G(new e_2<Throwable, AddressInfo>() {
          @Override
          public AddressInfo d(Throwable throwable) {
            return EMPTY_ADDRESS_INFO;
          }
        });
  }

  public static c_2<AddressInfo> getOrLoadAddressInfo(Context context) {
    c_2<AddressInfo> o;
    AddressInfo addressInfo = getInstance().getAddressInfo();
    // The cache is only checked for null, so once any AddressInfo is set it is returned without
    // reloading until setAddressInfo replaces or clears it.
    if (addressInfo != null) {
      o = c_2.y(getInstance().getAddressInfo());
    } else {
      o = loadAddressInfo(context);
    }
    return o;
  }

  public static class AddressInfo implements Parcelable {
    private int freeAddressLimit;
    private int addressCount;

    /**
     * A null PrintV3 yields a free limit of 3 and zero addresses. Otherwise the limit comes from
     * the print item and the count is the size of the address list.
     */
    public AddressInfo(PrintV3 printV3) {
      if (printV3 != null) {
        freeAddressLimit = printV3.getPrintItem().getFreeAddressCountLimit();
        addressCount = printV3.getAddresses().size();
      } else {
        freeAddressLimit = 3;
        addressCount = 0;
      }
    }

    private AddressInfo(int freeAddressLimit, int addressCount) {
      this.freeAddressLimit = freeAddressLimit;
      this.addressCount = addressCount;
    }

    /**
     * This reads the two ints in the same order writeToParcel writes them; reordering one side
     * without the other swaps the values.
     */
    protected AddressInfo(Parcel in) {
      freeAddressLimit = in.readInt();
      addressCount = in.readInt();
    }

    public static final Parcelable.Creator<AddressInfo> CREATOR = new Parcelable.Creator<AddressInfo>() {
      @Override
      public AddressInfo createFromParcel(Parcel in) {
        return new AddressInfo(in);
      }

      @Override
      public AddressInfo[] newArray(int size) {
        return new AddressInfo[size];
      }
    };

    @Override
    public int describeContents() {
      return 0;
    }

    public int getFreeAddressLimit() {
      return freeAddressLimit;
    }

    public int getAddressCount() {
      return addressCount;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      dest.writeInt(freeAddressLimit);
      dest.writeInt(addressCount);
    }
  }
}
