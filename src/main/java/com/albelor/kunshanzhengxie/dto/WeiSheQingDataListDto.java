/*
 * Holds one entry of a paged WeiSheQingDto reply and carries it between screens as a Parcel.
 * writeToParcel and CREATOR.createFromParcel must keep the same field order: id first, then the
 * five strings. _slideView is left out of both, so a copy rebuilt from a parcel has no row view
 * until one is set again.
 */
package com.albelor.kunshanzhengxie.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.albelor.kunshanzhengxie.weisheqing.xlistview.SlidingDeleteSlideView;

/**
 * A 微社情 entry. Parcelable, since WeiSheQing hands it to the detail screen as an extra.
 */
public class WeiSheQingDataListDto implements Parcelable {
	/**
	 * Private, unlike the strings, so only Gson and createFromParcel set it; read it through
	 * getId.
	 */
	private int id;
	public String username;
	public String addtime;
	public String nr;
	public String picsmall;
	public String pics;

	/**
	 * The row view that currently shows this entry; never part of the reply or the parcel.
	 */
	public transient SlidingDeleteSlideView _slideView;

	public static final Parcelable.Creator<WeiSheQingDataListDto> CREATOR = new Parcelable.Creator<WeiSheQingDataListDto>() {
		@Override
		public WeiSheQingDataListDto createFromParcel(Parcel in) {
			WeiSheQingDataListDto dto = new WeiSheQingDataListDto();
			// Reads back in exactly the order writeToParcel wrote; a new field must go at the same
			// place in both methods.
			dto.id = in.readInt();
			dto.username = in.readString();
			dto.addtime = in.readString();
			dto.nr = in.readString();
			dto.picsmall = in.readString();
			dto.pics = in.readString();
			return dto;
		}

		@Override
		public WeiSheQingDataListDto[] newArray(int size) {
			return new WeiSheQingDataListDto[size];
		}
	};

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(username);
		dest.writeString(addtime);
		dest.writeString(nr);
		dest.writeString(picsmall);
		dest.writeString(pics);
	}

	public int getId() {
		return id;
	}

	public String getUsername() {
		return username;
	}

	public String getAddtime() {
		return addtime;
	}

	public String getNr() {
		return nr;
	}

	public String getPicsmall() {
		return picsmall;
	}

	public String getPics() {
		return pics;
	}
}
