/*
 * Gson reads the "payload" array into RoomTypeDataNode entries, each taking roomCode, description
 * and orderKey from keys of the same names.
 */
package com.teltalin.gtdollar.core.net.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;

import java.util.List;

public class MetaRoomTypeResponse extends BaseResponse {
	//<editor-fold desc="Fields">
	@SerializedName(value = "payload")
	@Expose
	private List<RoomTypeDataNode> roomTypes;
	//</editor-fold>

	//<editor-fold desc="Design">

	public List<RoomTypeDataNode> getRoomTypes() {
		return roomTypes;
	}
	//</editor-fold>

	public class RoomTypeDataNode {
		/**
		 * Read from the "roomCode" key, and null when that key is absent.
		 */
		@SerializedName(value = "roomCode")
		@Expose
		private String roomCode;

		@SerializedName(value = "description")
		@Expose
		private String description;

		/**
		 * Boxed Integer, so an entry without orderKey gives null; unboxing that, for example while
		 * sorting, would throw.
		 */
		@SerializedName(value = "orderKey")
		@Expose
		private Integer orderKey;

		public String getRoomCode() {
			return roomCode;
		}

		public String getDescription() {
			return description;
		}

		public Integer getOrderKey() {
			return orderKey;
		}
	}
}
