// Part of the stand-in for the native engine (see CoreModImpl): the simulated network it reaches,
// read from JSON. Nothing here sends traffic.
package com.zalmetix.decatur;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

class SimulatedNetwork {

	/** A computer of the network, and what its user has been sent. */
	static class Machine {
		String name, address, hostname, user, password, gateway, mac, pin, inventory;
		int os, variant, arch, battery, wifi, monitors;
		boolean charging, acknowledge, control, decline;
		final List<String> messages = new ArrayList<String>();
		final List<Integer> messageTimeouts = new ArrayList<Integer>();
		final List<String> chat = new ArrayList<String>();
		final List<Integer> keys = new ArrayList<Integer>();
		final List<int[]> mouse = new ArrayList<int[]>();
	}

	final List<Machine> machines = new ArrayList<Machine>();
	private final List<String[]> gateways = new ArrayList<String[]>();
	String pinServer;
	private String localSubnet;

	/** The file named by the system property decatur.network, else the resource network.json. */
	static SimulatedNetwork load() {
		String path = System.getProperty("decatur.network");
		try (InputStream in = path != null ? new FileInputStream(path) : SimulatedNetwork.class.getResourceAsStream("/network.json")) {
			if (in == null) throw new IOException("network.json not found");
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
			return new SimulatedNetwork(new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8)));
		} catch (IOException | JSONException e) {
			throw new IllegalStateException("Cannot read the simulated network", e);
		}
	}

	private SimulatedNetwork(JSONObject json) throws JSONException {
		pinServer = json.optString("pinServer");
		localSubnet = json.optString("localSubnet");
		JSONArray g = json.optJSONArray("gateways");
		for (int i = 0; g != null && i < g.length(); i++) {
			JSONObject o = g.getJSONObject(i);
			gateways.add(new String[] {o.getString("name"), o.getString("address"), o.optString("key")});
		}
		JSONArray m = json.getJSONArray("machines");
		for (int i = 0; i < m.length(); i++) {
			JSONObject o = m.getJSONObject(i);
			Machine machine = new Machine();
			machine.name = o.getString("name");
			machine.address = o.getString("address");
			machine.hostname = o.optString("hostname", machine.name);
			machine.user = o.has("user") ? o.getString("user") : null;
			machine.password = o.optString("password");
			machine.gateway = o.has("gateway") ? o.getString("gateway") : null;
			machine.mac = o.has("mac") ? o.getString("mac") : null;
			machine.pin = o.has("pin") ? o.getString("pin") : null;
			machine.inventory = o.has("inventory") ? o.getJSONObject("inventory").toString() : "{}";
			machine.os = o.optInt("os");
			machine.variant = o.optInt("variant");
			machine.arch = o.optInt("arch");
			machine.battery = o.optInt("battery", -1);
			machine.wifi = o.optInt("wifi", -1);
			machine.monitors = o.optInt("monitors", 1);
			machine.charging = o.optBoolean("charging", true);
			machine.acknowledge = o.optBoolean("acknowledge");
			machine.control = o.optBoolean("control", true);
			machines.add(machine);
		}
	}

	/** The computer with this address or host name, or null: it does not respond. */
	Machine find(String address) {
		if (address == null) return null;
		// a computer behind a gateway is addressed ">gateway/address" (or "gateway/address"), by IPv4 address ">gateway/>address"
		String a = address.substring(address.indexOf('/') + 1);
		if (a.startsWith(">")) a = a.substring(1);
		for (Machine machine : machines) {
			if (machine.address.equalsIgnoreCase(a) || machine.hostname.equalsIgnoreCase(a)) return machine;
		}
		return null;
	}

	/** Whether the computer sits behind the gateway at this address, reached with this key. */
	boolean isBehind(Machine machine, String gatewayAddress, String key) {
		for (String[] gateway : gateways) {
			if (gateway[0].equals(machine.gateway) && gateway[1].equalsIgnoreCase(gatewayAddress) && gateway[2].equals(key)) return true;
		}
		return false;
	}

	/**
	 * Whether a browse reaches the computer: it is on the local subnet or on one of the configured
	 * targets (comma separated: "ip", "from-to", "ip(mask)" or "ip:port-port").
	 */
	boolean inSubnets(Machine machine, String subnets) {
		long ip = ip(machine.address);
		if (ip < 0) return false;
		List<String> targets = new ArrayList<String>();
		targets.add(localSubnet);
		for (String target : subnets.split(",")) targets.add(target.trim());
		for (String target : targets) {
			if (target.isEmpty()) continue;
			if (target.contains("(") && target.contains(")")) {
				long mask = ip(target.substring(target.indexOf('(') + 1, target.indexOf(')')));
				if ((ip & mask) == (ip(target.substring(0, target.indexOf('('))) & mask)) return true;
			} else if (target.contains(":")) {
				if (ip == ip(target.substring(0, target.indexOf(':')))) return true;
			} else if (target.contains("-")) {
				if (ip >= ip(target.substring(0, target.indexOf('-'))) && ip <= ip(target.substring(target.indexOf('-') + 1))) return true;
			} else if (ip == ip(target) || machine.hostname.toLowerCase(Locale.ROOT).equals(target.toLowerCase(Locale.ROOT))) {
				return true;
			}
		}
		return false;
	}

	/** The dotted IPv4 address as a number, or -1. */
	private static long ip(String address) {
		String[] parts = address.trim().split("\\.");
		if (parts.length != 4) return -1;
		long ip = 0;
		try {
			for (String part : parts) ip = ip * 256 + Integer.parseInt(part);
		} catch (NumberFormatException e) {
			return -1;
		}
		return ip;
	}
}
