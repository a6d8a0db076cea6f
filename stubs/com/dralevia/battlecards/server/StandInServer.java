/*
 * Stand-in for the BattleCards game server, which is not part of this code: a plain socket.io server
 * (netty-socketio) with only the rules a match needs, so that two game windows can play one to its end.
 * Port: -Dbattlecards.port (5555); random seed: -Dbattlecards.seed.
 */
package com.dralevia.battlecards.server;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketConfig;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class StandInServer {

	private static final int ROWS = 5;
	private static final int COLS = 4;

	private static final String[] HEROES = {"frost", "archer", "knight", "viking"};
	private static final String[] ITEMS = {"potion", "improve-potion", "poison", "sword", "sword-gold", "bow"};
	private static final String[] MONSTERS = {"crab", "skeletor", "ghost", "mage", "zombie"};
	private static final Map<String, String> TITLES = Map.ofEntries(
		Map.entry("frost", "Frost"), Map.entry("archer", "Archer"), Map.entry("knight", "Knight"), Map.entry("viking", "Viking"),
		Map.entry("potion", "Potion"), Map.entry("improve-potion", "Improve"), Map.entry("poison", "Poison"),
		Map.entry("sword", "Sword"), Map.entry("sword-gold", "Gold Sword"), Map.entry("bow", "Bow"),
		Map.entry("crab", "Crab"), Map.entry("skeletor", "Skeletor"), Map.entry("ghost", "Ghost"), Map.entry("mage", "Mage"),
		Map.entry("zombie", "Zombie"));
	/** hp and dp of each monster */
	private static final Map<String, int[]> MONSTER_STATS = Map.of(
		"crab", new int[] {4, 2}, "skeletor", new int[] {3, 2}, "ghost", new int[] {1, 1}, "mage", new int[] {2, 1}, "zombie", new int[] {3, 1});
	/** dp and durability of each weapon */
	private static final Map<String, int[]> WEAPONS = Map.of(
		"sword", new int[] {2, 5}, "sword-gold", new int[] {4, 2}, "bow", new int[] {0, 5});
	private static final int BOW_DAMAGE = 1;

	private final Random random;
	private final SocketIOServer server;
	private final ScheduledExecutorService bowTimer = Executors.newSingleThreadScheduledExecutor();
	private final Map<UUID, Player> players = new HashMap<>();
	private Player waiting;

	private static class Player {
		final SocketIOClient client;
		final String id;
		Match match;

		Player (SocketIOClient client, String id) {
			this.client = client;
			this.id = id;
		}
	}

	private class Match {
		final Player[] players;
		final List<List<Map<String, Object>>> board = new ArrayList<>();
		final ScheduledFuture<?> bowShots;
		boolean over;

		Match (Player first, Player second) {
			players = new Player[] {first, second};
			for (int row = 0; row < ROWS; row++) {
				List<Map<String, Object>> cards = new ArrayList<>();
				for (int col = 0; col < COLS; col++) cards.add(randomCard());
				board.add(cards);
			}
			int hero = random.nextInt(HEROES.length);
			set(new int[] {ROWS - 1, 0}, hero(first.id, HEROES[hero]));
			set(new int[] {0, COLS - 1}, hero(second.id, HEROES[(hero + 1 + random.nextInt(HEROES.length - 1)) % HEROES.length]));
			first.match = this;
			second.match = this;
			bowShots = bowTimer.scheduleAtFixedRate(() -> shoot(this), 2, 2, TimeUnit.SECONDS);
		}

		Map<String, Object> card (int[] at) {
			return board.get(at[0]).get(at[1]);
		}

		void set (int[] at, Map<String, Object> card) {
			board.get(at[0]).set(at[1], card);
		}

		int[] find (String playerId) {
			for (int row = 0; row < ROWS; row++) {
				for (int col = 0; col < COLS; col++) {
					if (playerId.equals(board.get(row).get(col).get("playerId"))) return new int[] {row, col};
				}
			}
			return null;
		}

		void send (String event, Map<String, Object> payload) {
			for (Player player : players) {
				// a copy, as the board changes before the message may be written
				if (player.match == this) player.client.sendEvent(event, copy(payload));
			}
		}

		void end () {
			over = true;
			bowShots.cancel(false);
		}
	}

	public static void main (String[] args) throws InterruptedException {
		int port = Integer.getInteger("battlecards.port", 5555);
		Long seed = Long.getLong("battlecards.seed");
		new StandInServer(port, seed == null ? new Random() : new Random(seed)).start();
		System.out.println("Stand-in game server listening on port " + port);
		Thread.currentThread().join();
	}

	public StandInServer (int port, Random random) {
		this.random = random;
		Configuration config = new Configuration();
		config.setPort(port);
		SocketConfig socketConfig = new SocketConfig();
		socketConfig.setReuseAddress(true);
		config.setSocketConfig(socketConfig);
		server = new SocketIOServer(config);
		server.addEventListener("join", Map.class, (client, data, ack) -> join(client, String.valueOf(data.get("user_id"))));
		server.addEventListener("move", Map.class, (client, data, ack) ->
			move(client, ((Number) data.get("direction")).intValue(), ((Number) data.get("hash")).intValue()));
		server.addEventListener("leave", Object.class, (client, data, ack) -> leave(client));
		server.addDisconnectListener(this::leave);
	}

	public void start () {
		server.start();
	}

	private synchronized void join (SocketIOClient client, String playerId) {
		Player player = new Player(client, playerId);
		players.put(client.getSessionId(), player);
		if (waiting == null) {
			waiting = player;
			return;
		}
		Match match = new Match(waiting, player);
		waiting = null;
		match.send("game_started", map("gameMap", match.board));
	}

	private synchronized void leave (SocketIOClient client) {
		Player player = players.remove(client.getSessionId());
		if (player == null) return;
		if (waiting == player) waiting = null;
		if (player.match != null) {
			player.match.end();
			player.match = null;
		}
	}

	private synchronized void move (SocketIOClient client, int direction, int hash) {
		Player player = players.get(client.getSessionId());
		Match match = player == null ? null : player.match;
		int[] from = match == null || match.over ? null : match.find(player.id);
		int[] to = from == null ? null : new int[] {
			from[0] + (direction == 1 ? 1 : direction == 3 ? -1 : 0),
			from[1] + (direction == 0 ? 1 : direction == 2 ? -1 : 0)};
		if (to == null || to[0] < 0 || to[0] >= ROWS || to[1] < 0 || to[1] >= COLS) {
			client.sendEvent("move_denied");
			return;
		}

		List<Object> list = new ArrayList<>();
		Map<String, Object> target = match.card(to);
		switch ((String) target.get("card")) {
			case "EmptyCard":
				step(match, list, from, to);
				break;
			case "ItemCard":
				list.add(map("RemoveCard", tile(to)));
				step(match, list, from, to);
				use(match, list, to, (String) target.get("name"));
				break;
			case "NPCCard":
				if (strike(match, list, from, to)) strike(match, list, to, from);
				break;
			default:
				strike(match, list, from, to);
		}
		match.send("actions", map("hash", hash, "list", list));
	}

	/** The hero walks from one tile to the next, a new card takes its old place. */
	private void step (Match match, List<Object> list, int[] from, int[] to) {
		list.add(map("MoveCardToTile", map("from", tile(from), "to", tile(to))));
		match.set(to, match.card(from));
		Map<String, Object> spawned = randomCard();
		match.set(from, spawned);
		list.add(map("SpawnCard", map("target", tile(from), "card", spawned)));
	}

	private void use (Match match, List<Object> list, int[] at, String item) {
		Map<String, Object> hero = match.card(at);
		int hp = (int) hero.get("hp");
		int maxHP = (int) hero.get("maxHP");
		if (WEAPONS.containsKey(item)) {
			int[] weapon = WEAPONS.get(item);
			hero.put("weapon", map("name", item, "dp", weapon[0], "durability", weapon[1]));
			list.add(map("WeaponUpdate", map("target", tile(at), "dp", hero.get("dp"), "weapon", hero.get("weapon"))));
			return;
		}
		list.add(map("DrinkPotion", map()));
		if (item.equals("potion")) {
			hero.put("hp", Math.min(hp + 4, maxHP));
			list.add(map("HealNPC", map("prevHP", hp, "newHP", hero.get("hp"), "targetTile", tile(at))));
		} else if (item.equals("improve-potion")) {
			hero.put("hp", hp + 2);
			hero.put("maxHP", maxHP + 2);
			list.add(map("Improve", map("target", tile(at), "hp", hp + 2, "maxHP", maxHP + 2)));
		} else {
			damage(match, list, at, 2);
		}
	}

	/** The card at one tile hits the card at the other; the attacker's weapon wears. Returns whether the target lives. */
	private boolean strike (Match match, List<Object> list, int[] from, int[] to) {
		Map<String, Object> attacker = match.card(from);
		Map<String, Object> weapon = (Map<String, Object>) attacker.get("weapon");
		list.add(map("Attack", map("type", "melee", "from", tile(from), "to", tile(to))));
		boolean lives = damage(match, list, to, (int) attacker.get("dp") + (weapon == null ? 0 : (int) weapon.get("dp")));
		if (weapon != null) {
			weapon.put("durability", (int) weapon.get("durability") - 1);
			if ((int) weapon.get("durability") == 0) {
				attacker.remove("weapon");
				list.add(map("WeaponUpdate", map("target", tile(from), "dp", attacker.get("dp"))));
			}
		}
		return lives;
	}

	/** A dead monster leaves an item behind, a dead hero loses the match. Returns whether the card lives. */
	private boolean damage (Match match, List<Object> list, int[] at, int dmg) {
		Map<String, Object> card = match.card(at);
		int hp = Math.max(0, (int) card.get("hp") - dmg);
		card.put("hp", hp);
		list.add(map("DamageCard", map("target", tile(at), "dmg", dmg, "hp", hp)));
		if (hp > 0) return true;
		if (card.containsKey("playerId")) {
			list.add(map("PlayerLost", map("player", card.get("playerId"))));
			match.end();
		} else {
			Map<String, Object> item = item(ITEMS[random.nextInt(ITEMS.length)]);
			match.set(at, item);
			list.add(map("RemoveCard", tile(at)));
			list.add(map("SpawnCard", map("target", tile(at), "card", item)));
		}
		return false;
	}

	/** Every hero holding a bow shoots at a random monster next to it. */
	private synchronized void shoot (Match match) {
		for (Player player : match.players) {
			int[] at = match.over ? null : match.find(player.id);
			Map<String, Object> weapon = at == null ? null : (Map<String, Object>) match.card(at).get("weapon");
			if (weapon == null || !weapon.get("name").equals("bow")) continue;

			List<int[]> monsters = new ArrayList<>();
			for (int[] next : new int[][] {{at[0], at[1] + 1}, {at[0] + 1, at[1]}, {at[0], at[1] - 1}, {at[0] - 1, at[1]}}) {
				if (next[0] >= 0 && next[0] < ROWS && next[1] >= 0 && next[1] < COLS && "NPCCard".equals(match.card(next).get("card"))) {
					monsters.add(next);
				}
			}
			if (monsters.isEmpty()) continue;
			int[] target = monsters.get(random.nextInt(monsters.size()));
			List<Object> list = new ArrayList<>();
			list.add(map("RangeShoot", map("from", tile(at), "target", tile(target), "dmg", BOW_DAMAGE)));
			damage(match, list, target, BOW_DAMAGE);
			match.send("actions", map("list", list));
		}
	}

	private Map<String, Object> randomCard () {
		int roll = random.nextInt(10);
		if (roll < 3) return map("card", "EmptyCard", "title", "Empty", "name", "empty");
		if (roll < 6) return item(ITEMS[random.nextInt(ITEMS.length)]);
		String name = MONSTERS[random.nextInt(MONSTERS.length)];
		int[] stats = MONSTER_STATS.get(name);
		return map("card", "NPCCard", "title", TITLES.get(name), "name", name, "hp", stats[0], "maxHP", stats[0], "dp", stats[1]);
	}

	private static Map<String, Object> item (String name) {
		return map("card", "ItemCard", "title", TITLES.get(name), "name", name);
	}

	private static Map<String, Object> hero (String playerId, String name) {
		return map("card", "PlayerCard", "title", TITLES.get(name), "name", name, "hp", 10, "maxHP", 10, "dp", 2, "playerId", playerId);
	}

	private static Map<String, Object> tile (int[] at) {
		return map("r", at[0], "c", at[1]);
	}

	private static Map<String, Object> map (Object... keysAndValues) {
		Map<String, Object> map = new LinkedHashMap<>();
		for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
		return map;
	}

	private static <T> T copy (T value) {
		if (value instanceof Map) {
			Map<String, Object> copy = new LinkedHashMap<>();
			((Map<String, Object>) value).forEach((key, child) -> copy.put(key, copy(child)));
			return (T) copy;
		}
		if (value instanceof List) {
			List<Object> copy = new ArrayList<>();
			for (Object child : (List<Object>) value) copy.add(copy(child));
			return (T) copy;
		}
		return value;
	}
}
