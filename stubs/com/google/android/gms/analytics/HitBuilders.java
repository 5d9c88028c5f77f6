// Stand-in for Google Analytics (an analytics service, not rebuilt here): called members only. Hits
// are kept locally and, at each dispatch, written to the log with their fields; nothing leaves the
// machine.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {
	@SuppressWarnings("unchecked")
	static class HitBuilder<T extends HitBuilder<T>> {
		private final Map<String, String> fields = new HashMap<>();

		HitBuilder(String type) {
			// Fields are stored under plain names such as type and category here, whereas the
			// SDK's builders use Measurement Protocol keys such as &t and &ec, so code that reads
			// the built map by key sees other names.
			fields.put("type", type);
		}

		T set(String field, Object value) {
			fields.put(field, String.valueOf(value));
			return (T) this;
		}

		public Map<String, String> build() {
			return new HashMap<>(fields);
		}
	}

	public static class AppViewBuilder extends HitBuilder<AppViewBuilder> {
		public AppViewBuilder() {
			super("screenview");
		}
	}

	public static class EventBuilder extends HitBuilder<EventBuilder> {
		public EventBuilder() {
			super("event");
		}

		public EventBuilder setCategory(String category) {
			return set("category", category);
		}

		public EventBuilder setAction(String action) {
			return set("action", action);
		}

		public EventBuilder setLabel(String label) {
			return set("label", label);
		}

		public EventBuilder setValue(long value) {
			return set("value", value);
		}
	}

	public static class TimingBuilder extends HitBuilder<TimingBuilder> {
		public TimingBuilder() {
			super("timing");
		}

		public TimingBuilder setCategory(String category) {
			return set("category", category);
		}

		public TimingBuilder setValue(long value) {
			return set("value", value);
		}

		public TimingBuilder setVariable(String variable) {
			return set("variable", variable);
		}

		public TimingBuilder setLabel(String label) {
			return set("label", label);
		}
	}

	public static class SocialBuilder extends HitBuilder<SocialBuilder> {
		public SocialBuilder() {
			super("social");
		}

		public SocialBuilder setNetwork(String network) {
			return set("network", network);
		}

		public SocialBuilder setAction(String action) {
			return set("action", action);
		}

		public SocialBuilder setTarget(String target) {
			return set("target", target);
		}
	}

	public static class ExceptionBuilder extends HitBuilder<ExceptionBuilder> {
		public ExceptionBuilder() {
			super("exception");
		}

		public ExceptionBuilder setDescription(String description) {
			return set("description", description);
		}

		public ExceptionBuilder setFatal(boolean fatal) {
			return set("fatal", fatal);
		}
	}

	public static class TransactionBuilder extends HitBuilder<TransactionBuilder> {
		public TransactionBuilder() {
			super("transaction");
		}

		public TransactionBuilder setTransactionId(String id) {
			return set("transactionId", id);
		}

		public TransactionBuilder setAffiliation(String affiliation) {
			return set("affiliation", affiliation);
		}

		public TransactionBuilder setRevenue(double revenue) {
			return set("revenue", revenue);
		}

		public TransactionBuilder setCurrencyCode(String currencyCode) {
			return set("currency", currencyCode);
		}
	}

	public static class ItemBuilder extends HitBuilder<ItemBuilder> {
		public ItemBuilder() {
			super("item");
		}

		public ItemBuilder setTransactionId(String id) {
			return set("transactionId", id);
		}

		public ItemBuilder setName(String name) {
			return set("name", name);
		}

		public ItemBuilder setSku(String sku) {
			return set("sku", sku);
		}

		public ItemBuilder setPrice(double price) {
			return set("price", price);
		}

		public ItemBuilder setQuantity(long quantity) {
			return set("quantity", quantity);
		}

		public ItemBuilder setCurrencyCode(String currencyCode) {
			return set("currency", currencyCode);
		}
	}
}
