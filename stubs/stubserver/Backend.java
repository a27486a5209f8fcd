/*
 * Stand-in for the app's own backend ("butieapp", the county farm-machinery subsidy audit server), which
 * can't be had; together with ReplacementServer (the HTTP side) it answers every path the app calls.
 * This class holds the in-memory state (seeded from seed.json) and answers each call from it.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class Backend {

    static final int OK = 111111, ERR = 100000;
    private static final String[] STATUS_NAMES = {"", "待审核", "已退回", "审核通过", "已拒绝"}; // index status/10
    private static final long CODE_LIFE_MS = 10 * 60 * 1000;

    /** A refused call: the message goes back as {"code":100000,"msg":...}. */
    static final class Fail extends RuntimeException {
        Fail(String msg) { super(msg, null, false, false); }
    }

    /** One node of the area tree (province 1, city 2, county 3, town 4). */
    static final class Area {
        String code, name, lat, lng;
        int level, rid, shibte, xianbte;
        Area parent;
        final List<Area> children = new ArrayList<>();

        String prefix() { return code.substring(0, new int[]{0, 2, 4, 6, 9}[level]); }

        Area up(int lvl) {
            Area a = this;
            while (a != null && a.level > lvl) a = a.parent;
            return a != null && a.level == lvl ? a : null;
        }

        String nameAt(int lvl) { Area a = up(lvl); return a == null ? "" : a.name; }

        JSONObject toJson() {
            JSONObject o = new JSONObject(true);
            o.put("name", name);
            o.put("code", code);
            JSONArray c = new JSONArray();
            for (Area a : children) c.add(a.toJson());
            o.put("children", c);
            return o;
        }
    }

    private final String baseUrl;
    private final SecureRandom random = new SecureRandom();
    private JSONObject roles;
    private final List<Area> provinces = new ArrayList<>();
    private final Map<String, Area> areaByCode = new HashMap<>();
    private final Map<Integer, Area> areaByRid = new HashMap<>();
    private JSONArray categories, scrapCategories, factories, businesses, models, factorysns;
    private JSONArray accounts, applications, messages;
    private final Map<String, String[]> codes = new HashMap<>(); // mobile -> {code, expiry millis}
    private int nextMessageId;

    Backend(String baseUrl) { this.baseUrl = baseUrl; }

    // ------------------------------------------------------------------ seed

    synchronized void load(String seedJson) {
        JSONObject seed = JSON.parseObject(seedJson, Feature.OrderedField);
        roles = seed.getJSONObject("roles");
        provinces.clear();
        areaByCode.clear();
        areaByRid.clear();
        int[] rid = {1}; // 1 = the country (engineer/region?id=1 lists the provinces)
        for (Object o : seed.getJSONArray("areas")) provinces.add(area((JSONObject) o, null, 1, rid));
        categories = seed.getJSONArray("categories");
        scrapCategories = seed.getJSONArray("scrapCategories");
        factories = seed.getJSONArray("factories");
        businesses = seed.getJSONArray("businesses");
        models = seed.getJSONArray("models");
        factorysns = seed.getJSONArray("factorysns");
        accounts = seed.getJSONArray("accounts");
        messages = seed.getJSONArray("messages");
        applications = seed.getJSONArray("applications");
        for (Object o : applications) {
            JSONObject app = (JSONObject) o;
            JSONObject model = byId(models, app.getString("machineinfoid"));
            JSONArray serials = new JSONArray();
            for (Object sn : app.getJSONArray("serials")) serials.add(serial(model, String.valueOf(sn)));
            app.remove("serials");
            app.put("chucbh", serials);
            app.put("baofei", scraps(app.getJSONArray("baofei")));
        }
        nextMessageId = 1;
        for (Object o : messages) nextMessageId = Math.max(nextMessageId, ((JSONObject) o).getIntValue("id") + 1);
        codes.clear();
    }

    private Area area(JSONObject o, Area parent, int level, int[] rid) {
        Area a = new Area();
        a.code = o.getString("code");
        a.name = o.getString("name");
        a.lat = s(o, "lat");
        a.lng = s(o, "lng");
        a.level = level;
        a.rid = ++rid[0];
        a.shibte = o.getIntValue("shibte");
        a.xianbte = o.getIntValue("xianbte");
        a.parent = parent;
        areaByCode.put(a.code, a);
        areaByRid.put(a.rid, a);
        JSONArray c = o.getJSONArray("children");
        if (c != null) for (Object x : c) a.children.add(area((JSONObject) x, a, level + 1, rid));
        return a;
    }

    synchronized String lastCode(String mobile) {
        String[] c = codes.get(mobile);
        return c == null ? null : c[0];
    }

    /** The stored status and advice of an application ("status advice"), or null if there is none. */
    synchronized String applicationState(String applicationId) {
        JSONObject app = byField(applications, "application_id", applicationId);
        return app == null ? null : app.getIntValue("status") + " " + s(app, "advice");
    }

    // ------------------------------------------------------------------ dispatch

    /** Answers one signed call under /butieapp/ (path without the prefix, e.g. "auditor/signin.do"). */
    synchronized JSONObject call(String path, Map<String, String> p) {
        try {
            switch (path) {
                case "auditor/signin.do": return signin(p);
                case "auditor/sendvcode.do": return sendvcode(p);
                case "auditor/signup.do": return signup(p);
                case "auditor/modifypwd.do": return modifypwd(p);
                case "auditor/modify.do": return modify(p);
                case "auditor/profile.do": return profile(p);
                case "auditor/homestats.do": return homestats(p);
                case "auditor/list.do": return staffList(p);
                case "auditor/pass.do": return staffAction(p, "pass");
                case "auditor/reject.do": return staffAction(p, "reject");
                case "auditor/disable.do": return staffAction(p, "disable");
                case "auditor/enable.do": return staffAction(p, "enable");
                case "auditor/delete.do": return staffAction(p, "delete");
                case "auditor/msglist.do": return msglist(p);
                case "auditor/msgview.do": return msgview(p);
                case "area/list.do": return areaList(p);
                case "pinmu/list.do": return ok("查询成功").fluentPut("categories", categories);
                case "pinmu/baof_list.do": return ok("查询成功").fluentPut("categories", scrapCategories);
                case "factory/list.do": return factoryList(p);
                case "business/list.do": return businessList(p);
                case "machine/model.do": return modelList(p);
                case "machine/factorysn.do": return factorysnList(p);
                case "machine/shijibte.do": return shijibte(p);
                case "apply/checkquery.do": return checkquery(p);
                case "apply/checkdetail.do": return ok("查询成功").fluentPutAll(detail(application(p, auditor(p))));
                case "apply/checkreject.do": return decide(p, 20, false, "申请已退回");
                case "apply/checksubmit.do": return checksubmit(p);
                case "apply/checkmodify.do": return checkmodify(p);
                case "check/print.do": return print(p);
                case "check/refuse.do": return decide(p, 40, true, "已拒绝该申请");
                case "check/return.do": return decide(p, 20, true, "申请已退回");
                default: return null;
            }
        } catch (Fail f) {
            return err(f.getMessage());
        }
    }

    // ------------------------------------------------------------------ accounts

    private JSONObject signin(Map<String, String> p) {
        String mobile = need(p, "mobile", "请输入手机号"), password = need(p, "password", "请输入密码");
        JSONObject acc = byField(accounts, "mobile", mobile);
        if (acc == null) throw new Fail("该手机号未注册");
        if (!password.equals(acc.getString("password"))) throw new Fail("手机号或密码错误");
        Area a = areaByCode.get(s(acc, "areacode"));
        return ok("登录成功").fluentPut("user_key", acc.getString("user_key"))
                .fluentPut("auth_status", acc.getIntValue("auth_status"))
                .fluentPut("sheng", a == null ? "" : a.nameAt(1)).fluentPut("shi", a == null ? "" : a.nameAt(2));
    }

    private JSONObject sendvcode(Map<String, String> p) {
        String mobile = mobile(p);
        JSONObject acc = byField(accounts, "mobile", mobile);
        if ("yes".equals(p.get("is_register")) && acc != null) throw new Fail("该手机号已注册");
        if ("no".equals(p.get("is_register")) && acc == null) throw new Fail("该手机号未注册");
        String code = String.format("%04d", random.nextInt(10000)); // the app takes exactly 4 digits
        codes.put(mobile, new String[]{code, String.valueOf(System.currentTimeMillis() + CODE_LIFE_MS)});
        System.out.println("[stubserver] SMS to " + mobile + ": 您的验证码是" + code + "，10分钟内有效。");
        return ok("验证码已发送");
    }

    private JSONObject signup(Map<String, String> p) {
        String mobile = mobile(p), password = password(p);
        if (byField(accounts, "mobile", mobile) != null) throw new Fail("该手机号已注册");
        useCode(mobile, p);
        JSONObject acc = new JSONObject(true);
        acc.put("mobile", mobile);
        acc.put("password", password);
        for (String k : new String[]{"name", "avatar", "role_id", "areacode", "xiangz"}) acc.put(k, "");
        acc.put("auth_status", 10);
        acc.put("user_key", UUID.randomUUID().toString().replace("-", "").substring(0, 16));
        accounts.add(acc);
        return ok("注册成功").fluentPut("user_key", acc.getString("user_key")).fluentPut("auth_status", 10);
    }

    private JSONObject modifypwd(Map<String, String> p) {
        String mobile = mobile(p), password = password(p);
        JSONObject acc = byField(accounts, "mobile", mobile);
        if (acc == null) throw new Fail("该手机号未注册");
        useCode(mobile, p);
        acc.put("password", password);
        return ok("密码修改成功").fluentPut("user_key", acc.getString("user_key"))
                .fluentPut("auth_status", acc.getIntValue("auth_status"));
    }

    /** Staff certification form: stores the data and puts the account in 20 (认证中). */
    private JSONObject modify(Map<String, String> p) {
        JSONObject acc = user(p);
        int st = acc.getIntValue("auth_status");
        if (st == 20) throw new Fail("认证资料正在审核中，不能修改");
        if (st == 30 || st == 40) throw new Fail("您已通过认证，不能修改认证资料");
        String avatar = need(p, "avatar", "请上传头像"), name = need(p, "name", "请填写真实姓名");
        Area county = areaByCode.get(p.getOrDefault("areacode", ""));
        if (county == null || county.level != 3) throw new Fail("请选择所在地区");
        String role = p.getOrDefault("role_id", "");
        if (!"7".equals(role) && !"8".equals(role)) throw new Fail("请选择角色");
        String xiangz = p.getOrDefault("xiangz", ""); // kept as submitted
        acc.put("avatar", rel(avatar));
        acc.put("name", name);
        acc.put("areacode", county.code);
        acc.put("xiangz", xiangz);
        acc.put("role_id", role);
        acc.put("auth_status", 20);
        for (Object o : accounts) {
            JSONObject m = (JSONObject) o;
            if (m != acc && manages(m, acc))
                notify(m, "工作人员认证申请");
        }
        return ok("认证资料已提交，请等待审核");
    }

    private JSONObject profile(Map<String, String> p) {
        JSONObject acc = user(p);
        Area a = areaByCode.get(s(acc, "areacode"));
        return ok("查询成功").fluentPut("name", s(acc, "name")).fluentPut("avatar", abs(s(acc, "avatar")))
                .fluentPut("sheng", a == null ? "" : a.nameAt(1)).fluentPut("shi", a == null ? "" : a.nameAt(2))
                .fluentPut("xian", a == null ? "" : a.nameAt(3)).fluentPut("xiangz", s(acc, "xiangz"))
                .fluentPut("mobile", acc.getString("mobile")).fluentPut("areacode", s(acc, "areacode"))
                .fluentPut("role_id", s(acc, "role_id")).fluentPut("role_name", roleName(acc))
                .fluentPut("auth_status", acc.getIntValue("auth_status"));
    }

    private JSONObject homestats(Map<String, String> p) {
        JSONObject acc = user(p);
        Area scope = areaByCode.get(s(acc, "areacode"));
        int total = 0, passed = 0, rejected = 0;
        for (Object o : applications) {
            JSONObject app = (JSONObject) o;
            if (scope == null || !app.getString("areacode").startsWith(scope.prefix())) continue;
            total++;
            int st = app.getIntValue("status");
            if (st == 30) passed++;
            if (st == 20 || st == 40) rejected++;
        }
        int unread = 0;
        for (JSONObject m : messagesOf(acc)) if (m.getIntValue("have_read") == 0) unread++;
        return ok("查询成功").fluentPut("areaname", scope == null ? "" : scope.name).fluentPut("total", total)
                .fluentPut("audited", passed + rejected).fluentPut("passed", passed).fluentPut("rejected", rejected)
                .fluentPut("new_msg_count", unread);
    }

    /** Province admins (role 1) manage every other account; county admins (role 7) the operators of their county. */
    private boolean manages(JSONObject mgr, JSONObject acc) {
        if (mgr == acc || mgr.getIntValue("auth_status") != 30) return false;
        if ("1".equals(mgr.getString("role_id"))) return true;
        return "7".equals(mgr.getString("role_id")) && "8".equals(acc.getString("role_id"))
                && s(mgr, "areacode").equals(s(acc, "areacode"));
    }

    private JSONObject manager(Map<String, String> p) {
        JSONObject acc = user(p);
        String role = s(acc, "role_id");
        if (acc.getIntValue("auth_status") != 30 || !("1".equals(role) || "7".equals(role)))
            throw new Fail("您没有人员审核权限");
        return acc;
    }

    private JSONObject staffList(Map<String, String> p) {
        JSONObject mgr = manager(p);
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : accounts) {
            JSONObject acc = (JSONObject) o;
            if (!manages(mgr, acc)) continue;
            Area a = areaByCode.get(s(acc, "areacode"));
            rows.add(new JSONObject(true).fluentPut("user_key", acc.getString("user_key"))
                    .fluentPut("avatar", abs(s(acc, "avatar"))).fluentPut("name", s(acc, "name"))
                    .fluentPut("mobile", acc.getString("mobile")).fluentPut("role_name", roleName(acc)).fluentPut("shi", a == null ? "" : a.nameAt(2))
                    .fluentPut("xian", a == null ? "" : a.nameAt(3)).fluentPut("auth_status", acc.getIntValue("auth_status")));
        }
        return page(ok("查询成功"), "auditors", rows, p);
    }

    private JSONObject staffAction(Map<String, String> p, String action) {
        JSONObject mgr = manager(p);
        JSONObject acc = byField(accounts, "user_key", p.getOrDefault("object_user_key", ""));
        if (acc == null || !manages(mgr, acc)) throw new Fail("该工作人员不存在");
        int st = acc.getIntValue("auth_status");
        boolean pending = st == 10 || st == 20;
        switch (action) {
            case "pass":
                if (!pending) throw new Fail("该工作人员当前状态不能通过审核");
                if (s(acc, "name").isEmpty() || s(acc, "areacode").isEmpty()) throw new Fail("该工作人员尚未提交认证资料");
                return staffChange(acc, 30, "审核通过", "认证通过");
            case "reject":
                if (!pending) throw new Fail("该工作人员当前状态不能拒绝");
                return staffChange(acc, 24, "已拒绝", "认证未通过");
            case "disable":
                if (st != 30) throw new Fail("该工作人员当前状态不能停用");
                return staffChange(acc, 40, "已停用", "账号已停用");
            case "enable":
                if (st != 40) throw new Fail("该工作人员当前状态不能启用");
                return staffChange(acc, 30, "已启用", "账号已启用");
            default: // delete
                if (st == 30) throw new Fail("已启用的工作人员请先停用再删除");
                accounts.remove(acc);
                messages.removeIf(o -> acc.getString("mobile").equals(((JSONObject) o).getString("to")));
                return ok("已删除");
        }
    }

    private JSONObject staffChange(JSONObject acc, int status, String msg, String title) {
        acc.put("auth_status", status);
        notify(acc, title);
        return ok(msg);
    }

    // ------------------------------------------------------------------ messages

    private List<JSONObject> messagesOf(JSONObject acc) {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : messages)
            if (acc.getString("mobile").equals(((JSONObject) o).getString("to"))) list.add((JSONObject) o);
        list.sort(Comparator.comparing((JSONObject m) -> m.getString("push_time"))
                .thenComparing(m -> m.getIntValue("id")).reversed());
        return list;
    }

    private void notify(JSONObject acc, String title) {
        messages.add(new JSONObject(true).fluentPut("id", String.valueOf(nextMessageId++)).fluentPut("to", acc.getString("mobile"))
                .fluentPut("title", title).fluentPut("push_time", now()).fluentPut("have_read", 0));
    }

    private JSONObject msglist(Map<String, String> p) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject m : messagesOf(user(p))) rows.add(messageJson(m));
        return page(ok("查询成功"), "messages", rows, p);
    }

    private JSONObject msgview(Map<String, String> p) {
        JSONObject acc = user(p);
        for (JSONObject m : messagesOf(acc)) {
            if (m.getString("id").equals(p.get("message_id"))) {
                m.put("have_read", 1);
                return ok("查询成功").fluentPutAll(messageJson(m));
            }
        }
        throw new Fail("消息不存在");
    }

    private static JSONObject messageJson(JSONObject m) {
        return new JSONObject(true).fluentPut("id", m.getString("id")).fluentPut("title", m.getString("title"))
                .fluentPut("push_time", m.getString("push_time")).fluentPut("have_read", m.getIntValue("have_read"));
    }

    // ------------------------------------------------------------------ catalogues

    private JSONObject areaList(Map<String, String> p) {
        JSONArray list = new JSONArray();
        String code = p.getOrDefault("code", "");
        if (code.isEmpty()) {
            for (Area a : provinces) list.add(a.toJson());
        } else {
            Area a = areaByCode.get(code);
            if (a == null) throw new Fail("地区不存在");
            list.add(a.toJson());
        }
        return ok("查询成功").fluentPut("areas", list);
    }

    private JSONObject factoryList(Map<String, String> p) {
        String pinmu = p.getOrDefault("pmbh", "");
        JSONArray list = new JSONArray();
        for (Object o : factories) {
            JSONObject f = (JSONObject) o;
            boolean makes = pinmu.isEmpty();
            for (Object m : models)
                makes |= f.getString("id").equals(((JSONObject) m).getString("factory_id")) && ((JSONObject) m).getString("pinmu").startsWith(pinmu);
            if (makes) list.add(new JSONObject(true).fluentPut("id", f.getString("id")).fluentPut("name", f.getString("name")));
        }
        return ok("查询成功").fluentPut("factories", list);
    }

    private JSONObject businessList(Map<String, String> p) {
        String factory = p.getOrDefault("factory_id", "");
        JSONArray list = new JSONArray();
        for (Object o : businesses) {
            JSONObject b = (JSONObject) o;
            if (factory.isEmpty() || b.getJSONArray("factory_ids").contains(factory))
                list.add(new JSONObject(true).fluentPut("id", b.getString("id")).fluentPut("name", b.getString("name")));
        }
        return ok("查询成功").fluentPut("distributors", list);
    }

    private JSONObject modelList(Map<String, String> p) {
        String pinmu = p.getOrDefault("pinmu", ""), factory = p.getOrDefault("factory_id", "");
        JSONArray list = new JSONArray();
        for (Object o : models) {
            JSONObject m = (JSONObject) o;
            if (m.getString("pinmu").startsWith(pinmu) && (factory.isEmpty() || factory.equals(m.getString("factory_id"))))
                list.add(copy(m));
        }
        return ok("查询成功").fluentPut("models", list);
    }

    private JSONObject factorysnList(Map<String, String> p) {
        JSONArray list = new JSONArray();
        for (Object o : factorysns) {
            JSONObject sn = (JSONObject) o;
            if (matches(p, "factory_id", sn.getString("factory_id")) && matches(p, "business_id", sn.getString("business_id"))
                    && matches(p, "machineinfo_id", sn.getString("machineinfo_id")))
                list.add(new JSONObject(true).fluentPut("id", sn.getString("id")).fluentPut("chucbh", sn.getString("chucbh"))
                        .fluentPut("fadjh", sn.getString("fadjh")).fluentPut("mingptp", abs(sn.getString("mingptp"))));
        }
        return ok("查询成功").fluentPut("factorysns", list);
    }

    private static boolean matches(Map<String, String> p, String key, String value) {
        String want = p.getOrDefault(key, "");
        return want.isEmpty() || want.equals(value);
    }

    // ------------------------------------------------------------------ subsidies

    /**
     * The subsidy rules: central subsidy per machine = the model's guoJBT, at most 30% of the unit price;
     * province = the model's shengBT per machine; city / county = the area's shibte / xianbte per machine;
     * butzj = their sum (the scrap subsidy is counted apart, as baofbtzj).
     */
    private JSONObject subsidy(JSONObject model, int shul, String zuizjg, String areacode) {
        if (model == null) throw new Fail("请选择机具型号");
        if (shul <= 0) throw new Fail("购机数量不正确");
        long price;
        try {
            price = new BigDecimal(zuizjg.trim()).longValue();
        } catch (RuntimeException e) {
            price = 0;
        }
        if (price <= 0) throw new Fail("请填写正确的销售总价");
        long guo = Math.min(model.getLongValue("guoJBT"), price / shul * 30 / 100) * shul;
        long sheng = model.getLongValue("shengBT") * shul;
        Area a = areaByCode.get(areacode);
        Area city = a == null ? null : a.up(2), county = a == null ? null : a.up(3);
        long shi = city == null ? 0 : (long) city.shibte * shul, xian = county == null ? 0 : (long) county.xianbte * shul;
        return new JSONObject(true).fluentPut("fendbh", model.getString("fenDBH")).fluentPut("fendmc", model.getString("fenDMC"))
                .fluentPut("machineinfo_guojbte", model.getString("guoJBT")).fluentPut("guojbte", String.valueOf(guo))
                .fluentPut("shengbte", String.valueOf(sheng)).fluentPut("shibte", String.valueOf(shi))
                .fluentPut("xianbte", String.valueOf(xian)).fluentPut("butzj", String.valueOf(guo + sheng + shi + xian));
    }

    private JSONObject shijibte(Map<String, String> p) {
        return ok("计算成功").fluentPutAll(subsidy(byId(models, p.get("machineinfo_id")), toInt(p.get("shul")),
                p.getOrDefault("zuizjg", ""), p.getOrDefault("areacode", "")));
    }

    // ------------------------------------------------------------------ applications

    /** An auditor who may audit applications: certified and enabled (30). */
    private JSONObject auditor(Map<String, String> p) {
        JSONObject acc = user(p);
        if (acc.getIntValue("auth_status") != 30) throw new Fail("您的账号未认证或已停用，无审核权限");
        return acc;
    }

    private Area scope(JSONObject acc) {
        Area a = areaByCode.get(s(acc, "areacode"));
        if (a == null) throw new Fail("您的账号没有所属地区");
        return a;
    }

    private JSONObject application(Map<String, String> p, JSONObject acc) {
        JSONObject app = byField(applications, "application_id", p.getOrDefault("apply_id", ""));
        if (app == null || !app.getString("areacode").startsWith(scope(acc).prefix())) throw new Fail("申请不存在");
        return app;
    }

    private JSONObject checkquery(Map<String, String> p) {
        String prefix = scope(auditor(p)).prefix();
        Area asked = areaByCode.get(p.getOrDefault("areaCode", "")); // a code that names no area here is ignored
        String status = p.getOrDefault("status", "10"), pinmu = p.getOrDefault("pinmu", ""), kw = p.getOrDefault("keyword", "").trim();
        List<JSONObject> found = new ArrayList<>();
        for (Object o : applications) {
            JSONObject app = (JSONObject) o;
            String area = app.getString("areacode");
            if (!area.startsWith(prefix) || (asked != null && !area.startsWith(asked.prefix()))) continue;
            if (!status.isEmpty() && !status.equals(app.getString("status"))) continue;
            if (!app.getString("jijpm").startsWith(pinmu)) continue;
            JSONObject d = detail(app);
            if (!kw.isEmpty() && !(d.getString("name") + "|" + d.getString("idcard") + "|" + d.getString("phone") + "|"
                    + d.getString("jijmc") + "|" + d.getString("jijxh") + "|" + d.getString("application_id")).contains(kw)) continue;
            found.add(d);
        }
        Comparator<JSONObject> byTime = Comparator.comparing((JSONObject d) -> d.getString("apply_time")).thenComparing(d -> d.getString("application_id"));
        found.sort("asc".equals(p.get("orderby")) ? byTime : byTime.reversed());
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject d : found) {
            JSONObject r = new JSONObject(true);
            for (String k : new String[]{"application_id", "picperson", "name", "idcard", "jijmc", "shul", "butzj", "apply_time", "status_name"})
                r.put(k, d.get(k));
            rows.add(r);
        }
        return page(ok("查询成功"), "applications", rows, p);
    }

    /** Every field the detail screen (Three_Progress_bean) and the list rows read; the three lists go as JSON texts. */
    private JSONObject detail(JSONObject app) {
        JSONObject d = new JSONObject(true);
        d.put("application_id", app.getString("application_id"));
        d.put("status_name", STATUS_NAMES[app.getIntValue("status") / 10]);
        d.put("apply_time", app.getString("apply_time"));
        for (String k : new String[]{"personflag", "name", "sex", "idcard", "nonghzl", "hukbs", "phone", "idaddressdetail"})
            d.put(k, s(app, k));
        d.put("picidcard", abs(s(app, "picidcard")));
        d.put("picperson", abs(s(app, "picperson")));
        Area a = areaByCode.get(app.getString("areacode"));
        d.put("areacode", app.getString("areacode"));
        d.put("sheng", a == null ? "" : a.nameAt(1));
        d.put("shi", a == null ? "" : a.nameAt(2));
        d.put("xian", a == null ? "" : a.nameAt(3));
        d.put("xiangz", s(app, "xiangz"));
        d.put("cun", s(app, "cun"));
        JSONObject[] cat = path(categories, s(app, "jijpm"));
        String[] lv = {"jijdl", "jijxl", "jijpm"};
        for (int i = 0; i < 3; i++) {
            d.put(lv[i], cat[i] == null ? "" : cat[i].getString("code"));
            d.put("name_" + lv[i], cat[i] == null ? "" : cat[i].getString("name"));
        }
        d.put("jijmc", d.getString("name_jijpm"));
        JSONObject factory = byId(factories, app.getString("factoryid")), business = byId(businesses, app.getString("businessid"));
        JSONObject model = byId(models, app.getString("machineinfoid"));
        d.put("factoryid", app.getString("factoryid"));
        d.put("name_factory", factory == null ? "" : factory.getString("name"));
        d.put("businessid", app.getString("businessid"));
        d.put("name_business", business == null ? "" : business.getString("name"));
        d.put("machineinfoid", app.getString("machineinfoid"));
        d.put("jijxh", model == null ? "" : model.getString("model"));
        d.put("goujrq", s(app, "goujrq"));
        d.put("zuizjg", s(app, "zuizjg"));
        JSONArray serials = app.getJSONArray("chucbh");
        d.put("shul", String.valueOf(serials.size()));
        d.put("chucbhjson", JSON.toJSONString(absAll(serials)));
        d.put("fapjson", JSON.toJSONString(absAll(app.getJSONArray("fapiao"))));
        JSONArray scraps = app.getJSONArray("baofei");
        d.put("baofjson", scraps.isEmpty() ? "" : JSON.toJSONString(absAll(scraps)));
        long baof = 0;
        for (Object o : scraps) baof += ((JSONObject) o).getLongValue("baofbute");
        d.put("baofbtzj", String.valueOf(baof));
        JSONObject sub = model == null ? new JSONObject() : subsidy(model, Math.max(1, serials.size()), s(app, "zuizjg"), app.getString("areacode"));
        for (String k : new String[]{"fendbh", "fendmc", "machineinfo_guojbte", "guojbte", "shengbte", "shibte", "xianbte", "butzj"})
            d.put(k, s(sub, k));
        return d;
    }

    /** Reject / return / refuse: a pending (10) application goes to 20 (退回) or 40 (拒绝). */
    private JSONObject decide(Map<String, String> p, int status, boolean needAdvice, String msg) {
        JSONObject acc = auditor(p), app = application(p, acc);
        if (app.getIntValue("status") != 10) throw new Fail("该申请已审核，不能重复操作");
        String advice = p.getOrDefault("advice", "").trim();
        if (needAdvice && advice.isEmpty()) throw new Fail(status == 40 ? "请填写拒绝原因" : "请填写退回原因");
        app.put("status", status);
        app.put("advice", advice);
        return ok(msg);
    }

    /** The audit itself: the reviewer's photos (人机合影) are attached and the application passes (30). */
    private JSONObject checksubmit(Map<String, String> p) {
        JSONObject acc = auditor(p), app = application(p, acc);
        if (app.getIntValue("status") != 10) throw new Fail("该申请已审核，不能重复提交");
        JSONArray photos = new JSONArray();
        for (String u : p.getOrDefault("renjtps", "").split(",")) if (!u.trim().isEmpty()) photos.add(rel(u.trim()));
        if (photos.isEmpty()) throw new Fail("请上传人机合影照片");
        app.put("renjtps", photos);
        app.put("status", 30);
        return ok("审核提交成功");
    }

    private JSONObject print(Map<String, String> p) {
        JSONObject app = application(p, auditor(p));
        app.put("printed", app.getIntValue("printed") + 1);
        return ok("打印成功");
    }

    /** The auditor's correction of a pending (or returned) application; amounts are recomputed here. */
    private JSONObject checkmodify(Map<String, String> p) {
        JSONObject acc = auditor(p), app = application(p, acc);
        int st = app.getIntValue("status");
        if (st != 10 && st != 20) throw new Fail("该申请已审核，不能修改");
        JSONObject n = new JSONObject(true);
        n.put("personflag", "0".equals(p.get("personflag")) ? "0" : "1");
        n.put("name", need(p, "name", "请填写申请人姓名"));
        n.put("idcard", need(p, "idcard", "请填写证件号码"));
        n.put("sex", "0".equals(n.getString("personflag")) ? p.getOrDefault("sex", "") : "");
        for (String k : new String[]{"nonghzl", "hukbs", "phone", "idaddressdetail", "xiangz", "cun"}) n.put(k, p.getOrDefault(k, ""));
        n.put("picidcard", rel(p.getOrDefault("picidcard", "")));
        n.put("picperson", rel(p.getOrDefault("picperson", "")));
        Area county = areaByCode.get(p.getOrDefault("areacode", ""));
        if (county == null || county.level != 3 || !county.code.startsWith(scope(acc).prefix())) throw new Fail("申请人所在地区不正确");
        n.put("areacode", county.code);
        JSONObject[] cat = path(categories, p.getOrDefault("jijpm", ""));
        if (cat[2] == null || !cat[0].getString("code").equals(p.get("jijdl")) || !cat[1].getString("code").equals(p.get("jijxl")))
            throw new Fail("请选择机具品目");
        n.put("jijpm", cat[2].getString("code"));
        JSONObject factory = byId(factories, p.get("factoryid"));
        if (factory == null) throw new Fail("请选择生产企业");
        JSONObject business = byId(businesses, p.get("businessid"));
        if (business == null || !business.getJSONArray("factory_ids").contains(factory.getString("id"))) throw new Fail("请选择经销商");
        JSONObject model = byId(models, p.get("machineinfoid"));
        if (model == null || !model.getString("factory_id").equals(factory.getString("id")) || !model.getString("pinmu").equals(n.getString("jijpm")))
            throw new Fail("机具型号与品目或生产企业不符");
        n.put("factoryid", factory.getString("id"));
        n.put("businessid", business.getString("id"));
        n.put("machineinfoid", model.getString("id"));
        JSONArray serials = new JSONArray();
        for (Object o : array(p.get("chucbhjson"), "出厂编号")) {
            JSONObject sn = serial(model, ((JSONObject) o).getString("chucbh"));
            if (!business.getString("id").equals(sn.getString("business_id"))) throw new Fail("出厂编号" + sn.getString("chucbh") + "不是该经销商销售的机具");
            for (Object x : serials)
                if (((JSONObject) x).getString("chucbh").equals(sn.getString("chucbh"))) throw new Fail("出厂编号" + sn.getString("chucbh") + "重复");
            for (Object other : applications)
                if (other != app && !"40".equals(((JSONObject) other).getString("status")))
                    for (Object x : ((JSONObject) other).getJSONArray("chucbh"))
                        if (((JSONObject) x).getString("chucbh").equals(sn.getString("chucbh")))
                            throw new Fail("出厂编号" + sn.getString("chucbh") + "已被其他申请使用");
            serials.add(sn);
        }
        if (serials.isEmpty()) throw new Fail("请选择出厂编号");
        if (toInt(p.get("shul")) != serials.size()) throw new Fail("购机数量与出厂编号数量不一致");
        n.put("chucbh", serials);
        n.put("goujrq", need(p, "goujrq", "请选择购机日期"));
        subsidy(model, serials.size(), p.getOrDefault("zuizjg", ""), county.code); // validates the price
        n.put("zuizjg", p.get("zuizjg").trim());
        JSONArray invoices = new JSONArray();
        for (Object o : array(p.get("fapjson"), "发票")) {
            JSONObject f = (JSONObject) o;
            if (s(f, "faptp").isEmpty()) continue;
            invoices.add(new JSONObject(true).fluentPut("faph", s(f, "faph")).fluentPut("faptp", rel(s(f, "faptp"))));
        }
        if (invoices.isEmpty()) throw new Fail("请上传发票照片");
        n.put("fapiao", invoices);
        n.put("baofei", scraps(p.containsKey("baofjson") ? array(p.get("baofjson"), "报废信息") : new JSONArray()));
        app.putAll(n);
        app.put("status", 10);
        return ok("修改成功");
    }

    /** Scrap records with their category's name and subsidy (baofpm, baofbute) filled in from baof_list. */
    private JSONArray scraps(JSONArray in) {
        JSONArray out = new JSONArray();
        for (Object o : in) {
            JSONObject r = (JSONObject) o, item = path(scrapCategories, s(r, "baofpmbh"))[2];
            if (item == null) throw new Fail("报废机具类别不存在");
            JSONObject c = new JSONObject(true);
            for (String k : new String[]{"pingzbh", "baofpmbh", "baofjijxh", "baofdengjirq", "baofhuisrq", "baofhuisdw", "baofjingbr",
                    "baofchucbh", "baofadjh", "baofdiph", "baofpaizh", "baofchucrq"}) c.put(k, s(r, k));
            c.put("baofpm", item.getString("name"));
            c.put("baofbute", item.getString("butie"));
            c.put("pingztp", rel(s(r, "pingztp")));
            out.add(c);
        }
        return out;
    }

    /** The stored form of one serial number of the model: {productid, chucbh, fadjh, mingptp} (+ business_id). */
    private JSONObject serial(JSONObject model, String chucbh) {
        for (Object o : factorysns) {
            JSONObject sn = (JSONObject) o;
            if (model != null && sn.getString("machineinfo_id").equals(model.getString("id")) && sn.getString("chucbh").equals(chucbh))
                return new JSONObject(true).fluentPut("productid", sn.getString("id")).fluentPut("chucbh", chucbh)
                        .fluentPut("fadjh", sn.getString("fadjh")).fluentPut("mingptp", sn.getString("mingptp"))
                        .fluentPut("business_id", sn.getString("business_id"));
        }
        throw new Fail("出厂编号" + chucbh + "不属于所选机具型号");
    }

    // ------------------------------------------------------------------ side services

    /** member/api/detail (DiDianActivity): stores the member's address; answer {status, message}. */
    synchronized JSONObject memberDetail(Map<String, String> p) {
        String address = p.getOrDefault("address", "").trim();
        Area county = areaByCode.get(p.getOrDefault("region_id4", ""));
        Area city = areaByCode.get(p.getOrDefault("region_id3", "")), province = areaByCode.get(p.getOrDefault("region_id2", ""));
        Area town = areaByCode.get(p.getOrDefault("region_id5", ""));
        JSONObject r = new JSONObject(true);
        if (address.isEmpty()) return r.fluentPut("status", ERR).fluentPut("message", "地址不能为空");
        if (county == null || county.level != 3 || county.up(2) != city || county.up(1) != province
                || (!p.getOrDefault("region_id5", "").isEmpty() && (town == null || town.parent != county)))
            return r.fluentPut("status", ERR).fluentPut("message", "地区信息不正确");
        JSONObject acc = byField(accounts, "user_key", p.getOrDefault("user_key", ""));
        if (acc != null) acc.put("details_address", address);
        return r.fluentPut("status", OK).fluentPut("message", "修改成功");
    }

    /** engineer/region?id= (WeiXiuBangDiDianDetailsActivity): the children of region id (1 = the country); null = no such id. */
    synchronized JSONObject regions(int id) {
        List<Area> children = id == 1 ? provinces : areaByRid.containsKey(id) ? areaByRid.get(id).children : null;
        if (children == null) return null;
        JSONArray list = new JSONArray();
        for (Area a : children)
            list.add(new JSONObject(true).fluentPut("id", a.rid).fluentPut("name", a.name)
                    .fluentPut("latitude", a.lat).fluentPut("longitude", a.lng));
        return new JSONObject(true).fluentPut("regions", list);
    }

    // ------------------------------------------------------------------ helpers

    static JSONObject ok(String msg) { return new JSONObject(true).fluentPut("code", OK).fluentPut("msg", msg); }

    static JSONObject err(String msg) { return new JSONObject(true).fluentPut("code", ERR).fluentPut("msg", msg); }

    private JSONObject user(Map<String, String> p) {
        String key = p.getOrDefault("user_key", "");
        if (key.isEmpty()) throw new Fail("请先登录");
        JSONObject acc = byField(accounts, "user_key", key);
        if (acc == null) throw new Fail("登录信息已失效，请重新登录");
        return acc;
    }

    private static String mobile(Map<String, String> p) {
        String m = p.getOrDefault("mobile", "");
        if (!m.matches("1\\d{10}")) throw new Fail("请输入正确的手机号");
        return m;
    }

    private static String password(Map<String, String> p) {
        String pw = p.getOrDefault("password", "");
        if (pw.length() < 6 || pw.length() > 16) throw new Fail("密码为6-16位");
        return pw;
    }

    private void useCode(String mobile, Map<String, String> p) {
        String[] c = codes.get(mobile);
        if (c == null || !c[0].equals(p.get("security_code")) || System.currentTimeMillis() > Long.parseLong(c[1]))
            throw new Fail("验证码错误或已过期");
        codes.remove(mobile);
    }

    private String roleName(JSONObject acc) { return s(roles, s(acc, "role_id")); }

    /** page/limit paging; with neither, the whole list. A page with no rows leaves the list out (past the end the app then says "数据加载完毕"). */
    private static JSONObject page(JSONObject out, String key, List<JSONObject> rows, Map<String, String> p) {
        if (!p.containsKey("page") && !p.containsKey("limit")) return out.fluentPut(key, rows);
        int page = Math.max(1, toInt(p.getOrDefault("page", "1"))), limit = toInt(p.getOrDefault("limit", "10"));
        if (limit <= 0) limit = 10;
        int from = (page - 1) * limit;
        if (from >= rows.size()) return out;
        return out.fluentPut(key, new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + limit))));
    }

    private static JSONArray array(String json, String what) {
        try {
            JSONArray a = JSON.parseArray(json == null || json.trim().isEmpty() || "null".equals(json.trim()) ? "[]" : json);
            for (Object o : a) if (!(o instanceof JSONObject)) throw new RuntimeException();
            return a;
        } catch (RuntimeException e) {
            throw new Fail(what + "格式不正确");
        }
    }

    /** The path [level1, level2, level3] to a category code (nulls where it does not reach). */
    private static JSONObject[] path(JSONArray tree, String code) {
        JSONObject[] r = new JSONObject[3];
        for (Object a : tree)
            for (Object b : ((JSONObject) a).getJSONArray("children"))
                for (Object c : ((JSONObject) b).getJSONArray("children"))
                    if (((JSONObject) c).getString("code").equals(code)) {
                        r[0] = (JSONObject) a;
                        r[1] = (JSONObject) b;
                        r[2] = (JSONObject) c;
                    }
        return r;
    }

    private static JSONObject byId(JSONArray list, String id) { return byField(list, "id", id); }

    private static JSONObject byField(JSONArray list, String field, String value) {
        if (value == null) return null;
        for (Object o : list) if (value.equals(((JSONObject) o).getString(field))) return (JSONObject) o;
        return null;
    }

    private static String need(Map<String, String> p, String key, String msg) {
        String v = p.getOrDefault(key, "").trim();
        if (v.isEmpty()) throw new Fail(msg);
        return v;
    }

    private static String s(JSONObject o, String k) { String v = o == null ? null : o.getString(k); return v == null ? "" : v; }

    private static int toInt(String v) {
        try {
            return Integer.parseInt(v == null ? "" : v.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static JSONObject copy(JSONObject o) { return JSON.parseObject(o.toJSONString(), Feature.OrderedField); }

    /** Stored file paths are "files/x"; answers carry full URLs. */
    private String abs(String v) { return v.startsWith("files/") ? baseUrl + v : v; }

    private String rel(String v) { return v.startsWith(baseUrl + "files/") ? v.substring(baseUrl.length()) : v; }

    private JSONArray absAll(JSONArray in) {
        JSONArray out = new JSONArray();
        for (Object o : in) {
            JSONObject c = new JSONObject(true);
            for (Map.Entry<String, Object> e : ((JSONObject) o).entrySet())
                if (!"business_id".equals(e.getKey())) c.put(e.getKey(), e.getValue() instanceof String ? abs((String) e.getValue()) : e.getValue());
            out.add(c);
        }
        return out;
    }

    private static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }
}
