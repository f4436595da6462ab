/* Stand-in for Play Games: leaderboard scores and unlocked achievements kept in memory, and the
 * intents of the screens that show them. */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class Games {
	public static final LeaderboardsClient Leaderboards = new LeaderboardsClient();
	public static final AchievementsClient Achievements = new AchievementsClient();

	public static final class LeaderboardsClient {
		/**
		 * Scores live only in this in-memory map, shared through the static Leaderboards field,
		 * and are never sent to the service.
		 */
		public final Map<String, Long> scores = new HashMap<>();

		/** Keeps the best score submitted to each leaderboard. */
		public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
			if (!client.isConnected()) throw new IllegalStateException("not connected");
			Long best = scores.get(leaderboardId);
			if (best == null || score > best) scores.put(leaderboardId, score);
		}

		public Intent getAllLeaderboardsIntent(GoogleApiClient client) { return new Intent("com.google.android.gms.games.SHOW_LEADERBOARDS"); }
	}

	public static final class AchievementsClient {
		public final Set<String> unlocked = new LinkedHashSet<>();

		public void unlock(GoogleApiClient client, String achievementId) {
			if (!client.isConnected()) throw new IllegalStateException("not connected");
			unlocked.add(achievementId);
		}

		public Intent getAchievementsIntent(GoogleApiClient client) { return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS"); }
	}
}
