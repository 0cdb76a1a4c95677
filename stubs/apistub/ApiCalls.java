// Stand-in for the app's PHP JSON API: the calls behind each *.php name (shared/API.md), worked out
// over the seed data, which is kept in memory and changed by the calls that write.
package apistub;

import java.io.File;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ApiCalls {

	/** The names the API answers; any other gets a 404. */
	private static final List<String> CALLS = Arrays.asList("login.php", "forgot_password.php", "stream.php",
			"groups.php", "group.php", "group_post.php", "groupmail.php", "meeting.php", "member.php", "search.php",
			"query.php", "leder_indsigt.php", "article.php");

	/** The profile keys of member.php profile, and the edit_profile argument that sets each. */
	private static final String[][] PROFILE_KEYS = {
		{"Name", "name"}, {"Company", "company"}, {"Address1", "address1"}, {"Address2", "address2"},
		{"Address3", "address3"}, {"Zipcode", "zipcode"}, {"City", "city"}, {"Occupation", "occupation"},
		{"Photo", null}, {"GEOAddress", null}, {"Fax", "fax"}, {"Phone", "phone"},
		{"LocalePhone", "localphone"}, {"Mobile", "mobile"}, {"Email", "email"}, {"Education", "education"},
		{"Carrer", "carrer"}, {"Responsibility", "responsibility"}, {"Honorary", "honorary"},
		{"PrivateEmail", "private_email"}, {"PrivatePhone", "private_phone"}, {"PrivateMobile", "private_mobile"},
		{"PrivateAddress1", "private_address1"}, {"PrivateAddress2", "private_address2"},
		{"PrivateAddress3", "private_address3"}, {"PrivateZipcode", "private_zipcode"},
		{"PrivateCity", "private_city"}, {"Birthdate", "birthdate"}, {"Family", "family"}, {"Hobbies", "hobbies"}};

	private final String base;
	private final File mediaDir;
	private final JSONArray members, groups, posts, mails, materials, meetings, queries, articles, stream;
	private final JSONObject categories, favorites;
	private final JSONArray nodes, recommended;
	/** authkey -> MemberID */
	private final Map<String, Integer> sessions = new HashMap<String, Integer>();
	/** uploaded photos by their name under /media/ */
	private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	private final SecureRandom random = new SecureRandom();

	ApiCalls(String seedText, String base, File mediaDir) {
		this.base = base;
		this.mediaDir = mediaDir;
		try {
			JSONObject seed = new JSONObject(seedText);
			members = seed.getJSONArray("members");
			groups = seed.getJSONArray("groups");
			posts = seed.getJSONArray("posts");
			mails = seed.getJSONArray("mails");
			materials = seed.getJSONArray("materials");
			meetings = seed.getJSONArray("meetings");
			queries = seed.getJSONArray("queries");
			articles = seed.getJSONArray("articles");
			stream = seed.getJSONArray("stream");
			JSONObject led = seed.getJSONObject("lederindsigt");
			categories = led.getJSONObject("categories");
			nodes = led.getJSONArray("nodes");
			recommended = led.getJSONArray("recommended");
			favorites = led.getJSONObject("favorites");
		} catch (JSONException e) {
			throw new IllegalArgumentException("bad seed: " + e.getMessage(), e);
		}
	}

	synchronized byte[] upload(String name) {
		return uploads.get(name);
	}

	/** Answers one call; null for a name or action the API does not have. */
	synchronized JSONObject call(String name, Map<String, String> a, byte[] file) throws JSONException {
		if (!CALLS.contains(name)) return null;
		if (name.equals("login.php")) return login(a);
		if (name.equals("forgot_password.php")) {
			return reply(findBy(members, "Email", arg(a, "email")) != null ? 1 : 109, null, none());
		}
		Integer id = sessions.get(a.get("authkey"));
		if (id == null) return reply(102, null, none());
		JSONObject me = find(members, "MemberID", id);
		String action = arg(a, "action");
		if (name.equals("stream.php")) return page(me, a, streamItems(), false);
		if (name.equals("groups.php")) return page(me, a, groupItems(id), false);
		if (name.equals("group.php")) return group(me, action, a);
		if (name.equals("group_post.php")) return groupPost(me, action, a);
		if (name.equals("groupmail.php")) return groupMail(me, action, a);
		if (name.equals("meeting.php")) return meeting(me, action, a);
		if (name.equals("member.php")) return member(me, action, a, file);
		if (name.equals("search.php")) return search(me, action, a);
		if (name.equals("query.php")) return query(me, action, a);
		if (name.equals("leder_indsigt.php")) return lederindsigt(me, action, a);
		// article.php
		JSONObject art = find(articles, "ArticleID", intArg(a, "articleid", 0));
		List<JSONObject> items = none();
		if (art != null) {
			items.add(new JSONObject().put("ArticleID", art.getInt("ArticleID"))
					.put("Title", art.optString("Title")).put("Text", art.optString("Text")));
		}
		return reply(0, me, items);
	}

	// ---- login.php

	private JSONObject login(Map<String, String> a) throws JSONException {
		JSONObject m = findBy(members, "Email", arg(a, "email"));
		if (m == null || !m.optString("Password").equals(arg(a, "password"))) {
			return reply(109, null, none());
		}
		byte[] bytes = new byte[16];
		random.nextBytes(bytes);
		StringBuilder key = new StringBuilder();
		for (byte b : bytes) {
			key.append(String.format("%02x", b));
		}
		int id = m.getInt("MemberID");
		sessions.put(key.toString(), id);
		List<JSONObject> groupList = groupItems(id);
		JSONObject item = new JSONObject().put("memberid", id).put("name", m.optString("Name"))
				.put("email", m.optString("Email")).put("group_count", groupList.size());
		if (!groupList.isEmpty()) {
			item.put("groupid", groupList.get(0).getInt("GroupID")).put("group_name", groupList.get(0).getString("Name"));
		}
		item.put("language_code", m.optString("LanguageCode")).put("country_code", m.optString("CountryCode"))
				.put("countryid", m.optInt("CountryID")).put("authkey", key.toString());
		return reply(0, m, one(item));
	}

	// ---- stream.php, groups.php

	private List<JSONObject> streamItems() throws JSONException {
		List<JSONObject> items = none();
		for (JSONObject s : list(stream)) {
			JSONObject author = find(members, "MemberID", s.getInt("MemberID"));
			int count = 0, reply = 0;
			if (s.getInt("Type") == 2) {
				JSONObject q = find(queries, "QueryID", s.getInt("ItemID"));
				if (q != null) {
					count = q.getJSONArray("Answers").length();
					reply = q.optInt("Reply");
				}
			}
			items.add(new JSONObject().put("ActivityID", s.getInt("ActivityID")).put("Title", s.optString("Title"))
					.put("Type", s.getInt("Type")).put("ItemID", s.getInt("ItemID"))
					.put("MemberID", s.getInt("MemberID")).put("MemberName", author.optString("Name"))
					.put("Text", s.optString("Text")).put("Count", count).put("Date", s.optString("Date"))
					.put("Photo", media(author.optString("Photo"))).put("Reply", reply));
		}
		return items;
	}

	private List<JSONObject> groupItems(int memberId) throws JSONException {
		List<JSONObject> items = none();
		for (JSONObject g : list(groups)) {
			if (contains(g.getJSONArray("Members"), memberId)) {
				items.add(new JSONObject().put("GroupID", g.getInt("GroupID")).put("Name", g.optString("Name")));
			}
		}
		return items;
	}

	private boolean inGroup(JSONObject me, int groupId) throws JSONException {
		JSONObject g = find(groups, "GroupID", groupId);
		return g != null && contains(g.getJSONArray("Members"), me.getInt("MemberID"));
	}

	// ---- group.php

	private JSONObject group(JSONObject me, String action, Map<String, String> a) throws JSONException {
		int groupId = intArg(a, "groupid", 0);
		if (!inGroup(me, groupId)) return reply(109, me, none());
		List<JSONObject> items = none();
		if (action.equals("stream")) {
			for (JSONObject p : list(posts)) {
				if (p.getInt("GroupID") != groupId) continue;
				JSONObject author = find(members, "MemberID", p.getInt("MemberID"));
				items.add(new JSONObject().put("ActivityID", p.getInt("StreamID")).put("ItemID", p.getInt("StreamID"))
						.put("Title", p.optString("Title")).put("Type", 1).put("MemberName", author.optString("Name"))
						.put("MemberID", author.getInt("MemberID")).put("Text", p.optString("Text"))
						.put("Count", p.getJSONArray("Comments").length()).put("Date", p.optString("Date"))
						.put("Photo", media(author.optString("Photo"))));
			}
			return page(me, a, items, true);
		}
		if (action.equals("members")) {
			JSONArray ids = find(groups, "GroupID", groupId).getJSONArray("Members");
			for (int i = 0; i < ids.length(); i++) {
				items.add(memberRow(find(members, "MemberID", ids.getInt(i))));
			}
			return page(me, a, items, false);
		}
		if (action.equals("meetings")) {
			for (JSONObject m : list(meetings)) {
				if (m.getInt("GroupID") != groupId) continue;
				items.add(meetingRow(m).put("Address", m.optString("Address")).put("GEOAddress", m.optString("GEOAddress")));
			}
			return page(me, a, items, true);
		}
		if (action.equals("mails")) {
			for (JSONObject m : list(mails)) {
				if (m.getInt("GroupID") != groupId || m.getInt("ParentID") != 0) continue;
				items.add(mailRow(m));
			}
			return page(me, a, items, true);
		}
		if (action.equals("materials")) {
			for (JSONObject m : list(materials)) {
				if (m.getInt("GroupID") != groupId) continue;
				String file = m.optString("File");
				items.add(new JSONObject().put("Name", m.optString("Name"))
						.put("MemberName", find(members, "MemberID", m.getInt("MemberID")).optString("Name"))
						.put("Folder", m.optString("Folder")).put("URL", media(file))
						.put("Extension", file.substring(file.lastIndexOf('.') + 1))
						.put("Filesize", new File(mediaDir, file).length()).put("Date", m.optString("Date")));
			}
			return page(me, a, items, false);
		}
		return null;
	}

	// ---- group_post.php

	private JSONObject groupPost(JSONObject me, String action, Map<String, String> a) throws JSONException {
		if (action.equals("add")) {
			int groupId = intArg(a, "groupid", 0);
			if (!inGroup(me, groupId)) return reply(109, me, none());
			insertFirst(posts, new JSONObject().put("StreamID", nextId(posts, "StreamID")).put("GroupID", groupId)
					.put("MemberID", me.getInt("MemberID")).put("Title", arg(a, "subject")).put("Text", arg(a, "post"))
					.put("Date", now()).put("Material", "").put("Comments", new JSONArray()));
			return reply(0, me, none());
		}
		JSONObject post = find(posts, "StreamID", intArg(a, "streamid", 0));
		if (post == null || !inGroup(me, post.getInt("GroupID"))) return reply(109, me, none());
		JSONArray comments = post.getJSONArray("Comments");
		if (action.equals("add_comment")) {
			int next = 1;
			for (JSONObject p : list(posts)) {
				next = Math.max(next, nextId(p.getJSONArray("Comments"), "ID"));
			}
			comments.put(new JSONObject().put("ID", next).put("MemberID", me.getInt("MemberID"))
					.put("Text", arg(a, "comment")).put("Date", now()));
			return reply(0, me, none());
		}
		if (!action.isEmpty()) return null;
		List<JSONObject> items = none();
		items.add(postRow(post.getInt("StreamID"), post.optString("Title"), 1, post, comments.length())
				.put("Material", post.optString("Material")));
		for (JSONObject c : list(comments)) {
			items.add(postRow(c.getInt("ID"), "", 2, c, 0).put("Material", ""));
		}
		return page(me, a, items, false);
	}

	private JSONObject postRow(int id, String title, int type, JSONObject o, int count) throws JSONException {
		JSONObject author = find(members, "MemberID", o.getInt("MemberID"));
		return new JSONObject().put("ID", id).put("Title", title).put("Type", type)
				.put("MemberID", author.getInt("MemberID")).put("MemberName", author.optString("Name"))
				.put("MemberLink", "true").put("Text", o.optString("Text")).put("Count", count)
				.put("Date", o.optString("Date")).put("Photo", media(author.optString("Photo")));
	}

	// ---- groupmail.php

	private JSONObject groupMail(JSONObject me, String action, Map<String, String> a) throws JSONException {
		if (action.equals("add")) {
			int groupId = intArg(a, "groupid", 0);
			if (!inGroup(me, groupId)) return reply(109, me, none());
			insertFirst(mails, newMail(me, groupId, 0, a, 1));
			return reply(0, me, none());
		}
		JSONObject mail = find(mails, "MailID", intArg(a, "mailid", 0));
		if (mail != null && mail.getInt("ParentID") != 0) {
			mail = find(mails, "MailID", mail.getInt("ParentID"));
		}
		if (mail == null || !inGroup(me, mail.getInt("GroupID"))) return reply(109, me, none());
		if (action.equals("reply")) {
			mails.put(newMail(me, mail.getInt("GroupID"), mail.getInt("MailID"), a, 0));
			return reply(0, me, none());
		}
		if (!action.isEmpty()) return null;
		List<JSONObject> items = one(mailRow(mail));
		for (JSONObject m : list(mails)) {
			if (m.getInt("ParentID") == mail.getInt("MailID")) items.add(mailRow(m));
		}
		for (JSONObject item : items) {
			JSONObject m = find(mails, "MailID", item.getInt("MailID"));
			JSONObject author = find(members, "MemberID", m.getInt("MemberID"));
			item.put("Text", m.optString("Text")).put("Photo", media(author.optString("Photo"))).put("MemberLink", "true");
		}
		return page(me, a, items, false);
	}

	private JSONObject newMail(JSONObject me, int groupId, int parentId, Map<String, String> a, int allMembers)
			throws JSONException {
		return new JSONObject().put("MailID", nextId(mails, "MailID")).put("GroupID", groupId).put("ParentID", parentId)
				.put("MemberID", me.getInt("MemberID")).put("Title", arg(a, "subject")).put("Text", arg(a, "text"))
				.put("Date", now()).put("AllMembers", allMembers);
	}

	private JSONObject mailRow(JSONObject m) throws JSONException {
		int replies = 0;
		for (JSONObject r : list(mails)) {
			if (r.getInt("ParentID") == m.getInt("MailID")) replies++;
		}
		return new JSONObject().put("MailID", m.getInt("MailID")).put("Date", m.optString("Date"))
				.put("Title", m.optString("Title")).put("Count", m.getInt("ParentID") == 0 ? replies : 0)
				.put("MemberName", find(members, "MemberID", m.getInt("MemberID")).optString("Name"))
				.put("MemberID", m.getInt("MemberID")).put("ParentID", m.getInt("ParentID"))
				.put("AllMembers", m.optInt("AllMembers"));
	}

	// ---- meeting.php

	private JSONObject meeting(JSONObject me, String action, Map<String, String> a) throws JSONException {
		List<JSONObject> items = none();
		if (action.equals("list")) {
			for (JSONObject m : list(meetings)) {
				if (m.getInt("GroupID") == 0 || inGroup(me, m.getInt("GroupID"))) items.add(meetingRow(m));
			}
			return page(me, a, items, true);
		}
		JSONObject m = find(meetings, "MeetingID", intArg(a, "meetingid", 0));
		if (m == null) return reply(0, me, items);
		JSONArray participants = m.getJSONArray("Participants");
		if (action.equals("info")) {
			JSONObject row = meetingRow(m);
			items.add(new JSONObject().put("Theme", m.optString("Theme")).put("Text", m.optString("Text"))
					.put("Info", m.optString("Info")).put("Group", row.optString("Group"))
					.put("Address", m.optString("Address")).put("GEOAddress", m.optString("GEOAddress"))
					.put("Date", row.getString("StartDate") + " " + row.getString("StartTime") + " - " + row.getString("EndTime"))
					.put("Start", m.optString("Start")).put("End", m.optString("End"))
					.put("AllowSignup", m.optInt("AllowSignup")).put("ShowParticipants", m.optInt("ShowParticipants")));
			return reply(0, me, items);
		}
		if (action.equals("participants")) {
			for (JSONObject p : list(participants)) {
				items.add(memberRow(find(members, "MemberID", p.getInt("MemberID"))));
			}
			return page(me, a, items, false);
		}
		if (action.equals("tracks")) {
			for (JSONObject t : list(m.getJSONArray("Tracks"))) {
				items.add(new JSONObject().put("TrackID", t.getInt("TrackID")).put("Name", t.optString("Name")));
			}
			return reply(0, me, items);
		}
		if (action.equals("signup")) {
			int id = me.getInt("MemberID");
			for (int i = participants.length() - 1; i >= 0; i--) {
				if (participants.getJSONObject(i).getInt("MemberID") == id) participants.remove(i);
			}
			if (arg(a, "signup").equals("1")) {
				participants.put(new JSONObject().put("MemberID", id).put("Tracks", arg(a, "tracks"))
						.put("Content", arg(a, "content")));
			}
			return reply(0, me, items);
		}
		return null;
	}

	/** MeetingID, Theme, Group (left out for a meeting of no group), StartDate, StartTime, EndTime */
	private JSONObject meetingRow(JSONObject m) throws JSONException {
		String start = m.optString("Start"), end = m.optString("End"); // dd-MM-yyyy HH:mm
		JSONObject row = new JSONObject().put("MeetingID", m.getInt("MeetingID")).put("Theme", m.optString("Theme"));
		if (m.getInt("GroupID") != 0) {
			row.put("Group", find(groups, "GroupID", m.getInt("GroupID")).optString("Name"));
		}
		return row.put("StartDate", start.substring(0, 10)).put("StartTime", start.substring(11))
				.put("EndTime", end.substring(11));
	}

	// ---- member.php

	private JSONObject member(JSONObject me, String action, Map<String, String> a, byte[] file) throws JSONException {
		List<JSONObject> items = none();
		if (action.equals("edit_profile")) {
			for (String[] k : PROFILE_KEYS) {
				if (k[1] != null && a.containsKey(k[1])) me.put(k[0], a.get(k[1]));
			}
			if (a.containsKey("address1") || a.containsKey("zipcode") || a.containsKey("city")) {
				me.put("GEOAddress", me.optString("Address1") + ", " + me.optString("Zipcode") + " " + me.optString("City"));
			}
			return reply(0, me, items);
		}
		if (action.equals("edit_profile_photo")) {
			if (file == null) return reply(109, me, items);
			String name = "upload/" + me.getInt("MemberID") + "-" + (uploads.size() + 1) + ".jpg";
			uploads.put(name, file);
			me.put("Photo", name);
			return reply(0, me, items);
		}
		if (action.equals("change_password")) {
			if (!me.optString("Password").equals(arg(a, "old_password"))) return reply(109, me, items);
			me.put("Password", arg(a, "new_password"));
			return reply(1, me, items);
		}
		JSONObject m = find(members, "MemberID", intArg(a, "memberid", 0));
		if (m == null) return reply(0, me, items);
		if (action.equals("info")) {
			List<String> address = new ArrayList<String>();
			for (String s : new String[] {m.optString("Address1"), m.optString("Address2"), m.optString("Address3"),
					(m.optString("Zipcode") + " " + m.optString("City")).trim()}) {
				if (!s.isEmpty()) address.add(s);
			}
			items.add(new JSONObject().put("Name", m.optString("Name")).put("Company", m.optString("Company"))
					.put("Occupation", m.optString("Occupation")).put("Address", join(", ", address))
					.put("GEOAddress", m.optString("GEOAddress")).put("Phone", m.optString("Phone"))
					.put("LocalePhone", m.optString("LocalePhone")).put("Mobile", m.optString("Mobile"))
					.put("Email", m.optString("Email")).put("Photo", media(m.optString("Photo")))
					.put("Profile", m.optString("Profile")));
			return reply(0, me, items);
		}
		if (action.equals("profile")) {
			JSONObject item = new JSONObject().put("MemberID", m.getInt("MemberID"));
			for (String[] k : PROFILE_KEYS) {
				item.put(k[0], m.optString(k[0]));
			}
			item.put("Photo", media(m.optString("Photo")));
			return reply(0, me, one(item));
		}
		if (action.equals("cv")) {
			items.add(new JSONObject().put("Name", m.optString("Name")).put("Occupation", m.optString("Occupation"))
					.put("Photo", media(m.optString("Photo"))).put("Text", m.optString("CV")));
			return reply(0, me, items);
		}
		return null;
	}

	/** MemberID, Name, Company, Occupation, Phones, Email, Photo */
	private JSONObject memberRow(JSONObject m) throws JSONException {
		List<String> phones = new ArrayList<String>();
		for (String s : new String[] {m.optString("Phone"), m.optString("Mobile")}) {
			if (!s.isEmpty()) phones.add(s);
		}
		return new JSONObject().put("MemberID", m.getInt("MemberID")).put("Name", m.optString("Name"))
				.put("Company", m.optString("Company")).put("Occupation", m.optString("Occupation"))
				.put("Phones", join(", ", phones)).put("Email", m.optString("Email"))
				.put("Photo", media(m.optString("Photo")));
	}

	// ---- search.php

	private JSONObject search(JSONObject me, String action, Map<String, String> a) throws JSONException {
		String word = arg(a, "searchword").toLowerCase();
		List<JSONObject> items = none();
		if (action.equals("members")) {
			List<JSONObject> found = none();
			for (JSONObject m : list(members)) {
				if (m.optString("Name").toLowerCase().contains(word)) found.add(m);
			}
			Collections.sort(found, new Comparator<JSONObject>() {
				public int compare(JSONObject x, JSONObject y) {
					return x.optString("Name").compareToIgnoreCase(y.optString("Name"));
				}
			});
			for (JSONObject m : found) {
				items.add(memberRow(m).put("CountryIcon", media(m.optString("CountryIcon"))));
			}
			return page(me, a, items, false);
		}
		if (action.equals("queries")) {
			int typeId = intArg(a, "typeid", 1);
			int id = me.getInt("MemberID");
			for (JSONObject q : list(queries)) {
				if (typeId == 2 && q.getInt("MemberID") != id) continue;
				if (typeId == 3 && !contains(q.getJSONArray("Followers"), id)) continue;
				if (!q.optString("Subject").toLowerCase().contains(word)) continue;
				JSONObject row = questionRow(me, q);
				items.add(new JSONObject().put("QueryID", q.getInt("QueryID")).put("Subject", q.optString("Subject"))
						.put("MemberID", row.getInt("MemberID")).put("MemberName", row.getString("MemberName"))
						.put("Count", row.getInt("Count")).put("Date", q.optString("Date"))
						.put("Photo", row.getString("Photo")).put("Reply", q.optInt("Reply")));
			}
			return page(me, a, items, false);
		}
		return null;
	}

	// ---- query.php

	private JSONObject query(JSONObject me, String action, Map<String, String> a) throws JSONException {
		int id = me.getInt("MemberID");
		if (action.equals("add")) {
			String anonymous = arg(a, "anonymous");
			insertFirst(queries, new JSONObject().put("QueryID", nextId(queries, "QueryID")).put("MemberID", id)
					.put("Subject", arg(a, "title")).put("Text", arg(a, "content")).put("Date", now())
					.put("Anonymous", anonymous.equals("1") || anonymous.equals("true") ? 1 : 0).put("Reply", 1)
					.put("Followers", new JSONArray()).put("Answers", new JSONArray()));
			return reply(0, me, none());
		}
		JSONObject q = find(queries, "QueryID", intArg(a, "queryid", 0));
		if (q == null) return reply(0, me, none());
		JSONArray followers = q.getJSONArray("Followers");
		JSONArray answers = q.getJSONArray("Answers");
		if (action.equals("subscribe") || action.equals("unsubscribe")) {
			for (int i = followers.length() - 1; i >= 0; i--) {
				if (followers.getInt(i) == id) followers.remove(i);
			}
			if (action.equals("subscribe")) followers.put(id);
			return reply(0, me, none());
		}
		if (action.equals("add_answer") || action.equals("add_feedback")) {
			int next = 1;
			for (JSONObject other : list(queries)) {
				next = Math.max(next, nextId(other.getJSONArray("Answers"), "QueryAnswerID"));
			}
			answers.put(new JSONObject().put("QueryAnswerID", next).put("Type", action.equals("add_answer") ? 2 : 3)
					.put("MemberID", id).put("Text", arg(a, "content")).put("Date", now())
					.put("Publication", intArg(a, "publicationid", 0)).put("Bcc", intArg(a, "bcc", 0)));
			return reply(0, me, none());
		}
		if (!action.equals("list")) return null;
		List<JSONObject> items = one(questionRow(me, q));
		for (JSONObject ans : list(answers)) {
			JSONObject author = find(members, "MemberID", ans.getInt("MemberID"));
			items.add(new JSONObject().put("QueryAnswerID", ans.getInt("QueryAnswerID")).put("Subject", "")
					.put("Type", ans.getInt("Type")).put("MemberID", author.getInt("MemberID"))
					.put("MemberName", author.optString("Name")).put("MemberLink", "true")
					.put("Text", ans.optString("Text")).put("Count", 0).put("Reply", q.optInt("Reply"))
					.put("Date", ans.optString("Date")).put("Photo", media(author.optString("Photo")))
					.put("Subscribe", "false"));
		}
		return page(me, a, items, false);
	}

	/**
	 * The question as the first row of query.php list. An anonymous question names nobody to
	 * others (MemberID 0, no link, the default photo); its asker still sees it as their own.
	 */
	private JSONObject questionRow(JSONObject me, JSONObject q) throws JSONException {
		int id = me.getInt("MemberID");
		JSONObject author = find(members, "MemberID", q.getInt("MemberID"));
		boolean hidden = q.optInt("Anonymous") == 1;
		boolean own = author.getInt("MemberID") == id;
		boolean following = contains(q.getJSONArray("Followers"), id);
		return new JSONObject().put("QueryAnswerID", 0).put("Subject", q.optString("Subject"))
				.put("Type", 1).put("MemberID", hidden && !own ? 0 : author.getInt("MemberID"))
				.put("MemberName", hidden ? "Anonymous" : author.optString("Name"))
				.put("MemberLink", hidden ? "false" : "true").put("Text", q.optString("Text"))
				.put("Count", q.getJSONArray("Answers").length()).put("Reply", q.optInt("Reply"))
				.put("Date", q.optString("Date")).put("Photo", media(hidden ? "" : author.optString("Photo")))
				.put("Subscribe", own || following ? "false" : "true");
	}

	// ---- leder_indsigt.php

	private JSONObject lederindsigt(JSONObject me, String action, Map<String, String> a) throws JSONException {
		if (me.optInt("Lederindsigt") != 1) return reply(109, me, none());
		String memberKey = String.valueOf(me.getInt("MemberID"));
		if (!favorites.has(memberKey)) favorites.put(memberKey, new JSONArray());
		JSONArray favs = favorites.getJSONArray(memberKey);
		List<JSONObject> items = none();
		if (action.equals("list")) {
			JSONArray cats = categories.optJSONArray(arg(a, "type"));
			for (JSONObject c : list(cats == null ? new JSONArray() : cats)) {
				items.add(new JSONObject().put("id", c.getInt("id")).put("title", c.optString("title"))
						.put("image", media(c.optString("image"))));
			}
			return page(me, a, items, true);
		}
		if (action.equals("recommended") || action.equals("favorites")) {
			JSONArray ids = action.equals("recommended") ? recommended : favs;
			for (int i = 0; i < ids.length(); i++) {
				JSONObject n = find(nodes, "id", ids.getInt(i));
				if (n != null) {
					items.add(new JSONObject().put("id", n.getInt("id")).put("title", n.optString("title"))
							.put("image", media(n.optString("list_image"))));
				}
			}
			return page(me, a, items, true);
		}
		if (action.equals("nodes")) {
			int category = intArg(a, "nodeid", 0);
			for (JSONObject n : list(nodes)) {
				if (!contains(n.getJSONArray("categories"), category)) continue;
				items.add(new JSONObject().put("id", n.getInt("id")).put("title", n.optString("title"))
						.put("teaser", n.optString("teaser")).put("type", n.optString("type"))
						.put("image", media(n.optString("list_image"))).put("date", n.optString("date")));
			}
			return page(me, a, items, false);
		}
		int nodeId = intArg(a, "nodeid", 0);
		if (action.equals("set_favorite")) {
			for (int i = favs.length() - 1; i >= 0; i--) {
				if (favs.getInt(i) == nodeId) favs.remove(i);
			}
			if (arg(a, "status").equals("1")) favs.put(nodeId);
			return reply(1, me, items);
		}
		if (action.equals("node")) {
			JSONObject n = find(nodes, "id", nodeId);
			if (n != null) {
				String video = n.optString("video");
				items.add(new JSONObject().put("text", n.optString("text")).put("title", n.optString("title"))
						.put("teaser", n.optString("teaser")).put("image", media(n.optString("image")))
						.put("video", video.isEmpty() ? "" : media(video))
						.put("favorite", String.valueOf(contains(favs, nodeId)))
						.put("list_image", media(n.optString("list_image"))));
			}
			return reply(0, me, items);
		}
		return null;
	}

	// ---- replies and helpers

	/**
	 * One page of items by offset and limit (all when limit is absent). An empty list answers 105
	 * where emptyIs105 (the calls whose handlers show an empty text for it), else 0 with no items.
	 */
	private JSONObject page(JSONObject me, Map<String, String> a, List<JSONObject> all, boolean emptyIs105)
			throws JSONException {
		if (all.isEmpty() && emptyIs105) return reply(105, me, all);
		int offset = Math.max(0, intArg(a, "offset", 0));
		int limit = intArg(a, "limit", Integer.MAX_VALUE);
		int from = Math.min(offset, all.size());
		int to = (int) Math.min((long) from + Math.max(0, limit), all.size());
		return reply(0, me, all.subList(from, to));
	}

	/** {status, count, items, user_options (for a known member)} */
	private JSONObject reply(int status, JSONObject me, List<JSONObject> items) throws JSONException {
		JSONArray array = new JSONArray();
		for (JSONObject item : items) {
			array.put(item);
		}
		JSONObject r = new JSONObject().put("status", status).put("count", items.size()).put("items", array);
		if (me != null) {
			// read by the app's UserOptions: lederindsigt as a boolean, access_level as a number
			r.put("user_options", new JSONObject().put("lederindsigt", me.optInt("Lederindsigt") == 1)
					.put("access_level", me.optInt("AccessLevel")));
		}
		return r;
	}

	/** A file of the media folder (or an upload) as an absolute URL; "" names the default photo. */
	private String media(String file) {
		if (file.startsWith("http://") || file.startsWith("https://")) return file;
		return base + "media/" + (file.isEmpty() ? "default.png" : file);
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static String arg(Map<String, String> a, String key) {
		String v = a.get(key);
		return v == null ? "" : v;
	}

	private static int intArg(Map<String, String> a, String key, int fallback) {
		try {
			return Integer.parseInt(arg(a, key).trim());
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	private static List<JSONObject> none() {
		return new ArrayList<JSONObject>();
	}

	private static List<JSONObject> one(JSONObject item) {
		List<JSONObject> l = none();
		l.add(item);
		return l;
	}

	private static List<JSONObject> list(JSONArray array) throws JSONException {
		List<JSONObject> l = none();
		for (int i = 0; i < array.length(); i++) {
			l.add(array.getJSONObject(i));
		}
		return l;
	}

	private static JSONObject find(JSONArray array, String key, int id) throws JSONException {
		for (int i = 0; i < array.length(); i++) {
			if (array.getJSONObject(i).optInt(key, -1) == id) return array.getJSONObject(i);
		}
		return null;
	}

	private static JSONObject findBy(JSONArray array, String key, String value) throws JSONException {
		for (int i = 0; i < array.length(); i++) {
			if (array.getJSONObject(i).optString(key).equalsIgnoreCase(value)) return array.getJSONObject(i);
		}
		return null;
	}

	private static boolean contains(JSONArray ids, int id) throws JSONException {
		for (int i = 0; i < ids.length(); i++) {
			if (ids.getInt(i) == id) return true;
		}
		return false;
	}

	private static int nextId(JSONArray array, String key) throws JSONException {
		int max = 0;
		for (int i = 0; i < array.length(); i++) {
			max = Math.max(max, array.getJSONObject(i).getInt(key));
		}
		return max + 1;
	}

	/** JSONArray has no insert: shifts every element one place up and puts o first. */
	private static void insertFirst(JSONArray array, JSONObject o) throws JSONException {
		for (int i = array.length(); i > 0; i--) {
			array.put(i, array.get(i - 1));
		}
		array.put(0, o);
	}

	private static String join(String sep, List<String> parts) {
		StringBuilder sb = new StringBuilder();
		for (String s : parts) {
			if (sb.length() > 0) sb.append(sep);
			sb.append(s);
		}
		return sb.toString();
	}
}
