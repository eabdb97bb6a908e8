/*
 * Holds one offer record as three strings: an offer key, a package name and a status.
 * OfferClickDbHandler copies these to and from its table rows.
 */
package com.draredex.freeatm;

public class OfferClick {
		String offer,status,packagename;
		public OfferClick() {
						
		}		
		public OfferClick(String offer, String packagename,String status) {
			this.offer = offer;
			this.status=status;
			this.packagename = packagename;
		}
		/**
		 * This constructor leaves packagename null, and addContact stores that null in the package
		 * column.
		 */
		public OfferClick(String offer, String status) {
			this.offer = offer;
			this.status=status;
		}
		public String getOffer() {
			return offer;
		}
		public void setOffer(String offer) {
			this.offer = offer;
		}		
		public String getStatus() {
			return status;
		}
		public void setStatus(String status) {
			this.status = status;
		}		
		public String getPack() {
			return packagename;
		}
		public void setPack(String pack) {
			this.packagename = pack;
		}		
	}
