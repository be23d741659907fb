// Stand-in for the app's backend, which can't be had here (see the class comment below).
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.time.Clock;
import java.util.*;

/**
 * Stand-in for the app's backend, which can't be had here: its accounts, products, investments,
 * coupons, transactions and teams, kept in memory. Each endpoint (the path after /mobile/v1/ or
 * /hpmobile/v1/) answers with the field names of the model class its caller parses. Products,
 * projects, banners, activities, new-user coupons and the offered version come from stubs/seed.json.
 */
final class Backend {
    static final int PAGE = 10;
    /** Seed keys of a project that are not ProductInfo fields. */
    static final List<String> INTERNAL = Arrays.asList("borrower", "invested", "idCard");
    /** The clock by which the stand-in dates what it records and answers; a test may set it (BackendServer.setTime). */
    static Clock clock = Clock.systemDefaultZone();

    static final class User {
        String id, mobile, pwd, name = "", idCard = "", bankCard = "", bankId, cityId, referrerId, answer;
        String checkedName, checkedPid;
        /** Account data fields a test set (BackendServer.accountField), over the computed ones. */
        final Map<String, String> fields = new HashMap<>();
        Date reg = now();
        double balance, income;
        final List<Coupon> coupons = new ArrayList<>();
        final List<Trade> trades = new ArrayList<>();
    }

    static final class Coupon {
        String id, type, name, money, scope, condition, validTime;
        double min;
        boolean used;
    }

    static final class Trade {
        String type, money, status, orderId, productName, balance;
        Date time = now();
    }

    static final class Inv {
        String id, userId, pid, name, type, status = "1", reBuy = "0", rebuyPid, parentId, repay, rate;
        double amt, add, interest;
        int months;
        Date pay = now(), value, clear;
        final List<Map<String, Object>> claims = new ArrayList<>();
    }

    static final class Royalty {
        String userId;
        boolean direct;
        double turnover, royalty;
        Date time = now();
    }

    final JsonObject seed;
    final List<JsonObject> products = new ArrayList<>(), projects = new ArrayList<>(), transfers = new ArrayList<>();
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> codes = new HashMap<>(), resCodes = new HashMap<>();
    /** The next answer (HTTP status, body) to each path a test gave one (BackendServer.nextReply, failNext). */
    final Map<String, String[]> replies = new HashMap<>();
    final List<Inv> invs = new ArrayList<>();
    final List<Royalty> royalties = new ArrayList<>();
    final List<Map<String, String>> loanApplications = new ArrayList<>();
    final Random random = new Random();
    int seq = 10000;

    Backend(String seedFile) throws Exception {
        seed = new JsonParser().parse(new String(Files.readAllBytes(Paths.get(seedFile)), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            p.addProperty("boughtNum", "0");
            products.add(p);
        }
        loadProjects("projects", "1", projects);
        loadProjects("transfers", "2", transfers);
    }

    private void loadProjects(String key, String type, List<JsonObject> into) {
        JsonArray borrowers = seed.getAsJsonArray("borrowers");
        for (JsonElement e : seed.getAsJsonArray(key)) {
            JsonObject s = e.getAsJsonObject(), p = new JsonObject();
            for (Map.Entry<String, JsonElement> b : borrowers.get(s.get("borrower").getAsInt()).getAsJsonObject().entrySet())
                p.add(b.getKey(), b.getValue());
            for (Map.Entry<String, JsonElement> f : s.entrySet()) p.add(f.getKey(), f.getValue());
            double total = num(str(p, "financingAmount"));
            p.addProperty("productType", type);
            p.addProperty("xdProductCycle", str(p, "productCycle"));
            p.addProperty("approvalAmount", str(p, "financingAmount"));
            p.addProperty("calcInterestWay", "按月计息");
            p.addProperty("contractNo", "JK" + str(p, "productId"));
            p.addProperty("createTime", str(p, "startTime"));
            p.addProperty("endTime", date(addMonths(parseDate(str(p, "startTime")), (int) num(str(p, "productCycle")))));
            p.addProperty("userCount", "0");
            setLeft(p, total - num(str(p, "invested")));
            into.add(p);
        }
    }

    private void setLeft(JsonObject p, double left) {
        double total = num(str(p, "financingAmount"));
        p.addProperty("leftCopies", plain(left));
        p.addProperty("hasCopies", plain(total - left));
        p.addProperty("progress", String.valueOf((int) Math.floor((total - left) * 100 / total)));
        p.addProperty("status", left <= 0 ? "2" : "1");
    }

    /** Answers one endpoint; null when there is no such endpoint. */
    Object call(String path, Map<String, String> p) {
        switch (path) {
            case "login": return login(p);
            case "regedit/step1": return registerCheck(p);
            case "regedit/step2": return registerCode(p);
            case "regedit/step3": return register(p);
            case "forget/password/step1": return forgetCode(p);
            case "forget/password/step2": return forgetCheck(p);
            case "forget/password/step3": return forgetReset(p);
            case "reset/password": return changePassword(p);
            case "user/certification": return certify(p);
            case "user/certification2": return certifyBank(p);
            case "question/surveyInterface": return survey(p);
            case "index": return index();
            case "appupdate": return m("r", "1", "msg", "获取成功", "info", seed.get("version"));
            case "activity/list": return activities();
            case "user/team": return team(p);
            case "user/team/list": return teamList(p);
            case "user/team/royalty": return royalty(p);
            case "user/account/data": return accountData(p);
            case "product/list": return productList();
            case "product/financial/list": return projectList(p);
            case "product/financial/detail": return projectDetail(projects, p);
            case "product/transfer/detail": return projectDetail(transfers, p);
            case "product/detail/record": return records("0", p);
            case "product/financial/detail/record": return records("1", p);
            case "product/transfer/detail/record": return records("2", p);
            case "product/financial/detail/findRepaymentPlan": return projectPlan(projects, p);
            case "product/transfer/detail/findRepaymentPlan": return projectPlan(transfers, p);
            case "product/confirm": return confirm(p);
            case "product/buy": return buy("0", p);
            case "financial/buy": return buy("1", p);
            case "transfer/buy": return buy("2", p);
            case "product/cancel": return cancel(p);
            case "product/rebuy": return rebuy(p);
            case "user/investment/record": return investments(p);
            case "user/investment/record/creditorlist": return claims(p);
            case "user/returnedPlan/record": return moneyBack(p);
            case "user/trade/record": return trades(p);
            case "user/coupon": return coupons(p);
            case "user/coupon/detail": return couponDetail(p);
            case "topup/commit": return payOrder(p, true);
            case "withdraw/commit": return payOrder(p, false);
            case "borrow/apply": return loanApply(p, false);
            case "borrow/list": return loanApply(p, true);
            default: return null;
        }
    }

    // ---------------------------------------------------------------- account

    private Object login(Map<String, String> p) {
        User u = byMobile(p.get("mobile"));
        if (u == null) return res("0", "该手机号未注册");
        if (!u.pwd.equalsIgnoreCase(nz(p.get("passwd")))) return res("0", "密码错误");
        return account(u, "登录成功");
    }

    private Object registerCheck(Map<String, String> p) {
        String mobile = nz(p.get("mobile"));
        if (!isMobile(mobile)) return res("0", "手机号格式有误");
        if (byMobile(mobile) != null) return res("0", "该手机号已注册");
        return res("1", "该手机号可以注册");
    }

    private Object registerCode(Map<String, String> p) {
        String mobile = nz(p.get("mobile"));
        if (!isMobile(mobile)) return res("0", "手机号格式有误");
        if (byMobile(mobile) != null) return res("0", "该手机号已注册");
        sendCode(mobile);
        return res("1", "2".equals(p.get("type")) ? "语音验证码已发送，请注意接听" : "验证码已发送");
    }

    private Object register(Map<String, String> p) {
        String mobile = nz(p.get("mobile")), ref = nz(p.get("referrerName"));
        if (!isMobile(mobile)) return res("0", "手机号格式有误");
        if (byMobile(mobile) != null) return res("0", "该手机号已注册");
        if (!nz(p.get("code")).equals(codes.get(mobile))) return res("0", "验证码错误");
        if (nz(p.get("passwd")).isEmpty()) return res("0", "请输入密码");
        User referrer = byMobile(ref);
        if (!ref.isEmpty() && !ref.equals("samplelender") && referrer == null) return res("0", "推荐人不存在");
        codes.remove(mobile);
        User u = new User();
        u.id = String.valueOf(10001 + users.size());
        u.mobile = mobile;
        u.pwd = p.get("passwd");
        u.referrerId = referrer == null ? null : referrer.id;
        for (JsonElement e : seed.getAsJsonArray("newUserCoupons")) {
            JsonObject s = e.getAsJsonObject();
            Coupon c = new Coupon();
            c.id = "C" + (++seq);
            c.type = str(s, "couponType");
            c.name = str(s, "name");
            c.money = str(s, "money");
            c.scope = str(s, "scope");
            c.condition = str(s, "condition");
            c.min = num(str(s, "minAmount"));
            Calendar cal = today();
            cal.add(Calendar.DAY_OF_MONTH, s.get("days").getAsInt());
            c.validTime = date(cal.getTime());
            u.coupons.add(c);
        }
        users.put(u.id, u);
        return account(u, "注册成功");
    }

    private Object forgetCode(Map<String, String> p) {
        String mobile = nz(p.get("mobile"));
        if (byMobile(mobile) == null) return res("0", "该手机号未注册");
        sendCode(mobile);
        return res("1", "验证码已发送");
    }

    private Object forgetCheck(Map<String, String> p) {
        String mobile = nz(p.get("mobile"));
        if (byMobile(mobile) == null) return res("0", "该手机号未注册");
        if (!nz(p.get("smsCode")).equals(codes.get(mobile))) return res("0", "验证码错误");
        codes.remove(mobile);
        String token = md5(mobile + random.nextLong());
        resCodes.put(mobile, token);
        return m("r", "1", "msg", "验证成功", "resCode", token);
    }

    private Object forgetReset(Map<String, String> p) {
        String mobile = nz(p.get("mobile")), pwd = nz(p.get("passwd"));
        User u = byMobile(mobile);
        if (u == null) return res("0", "该手机号未注册");
        if (!nz(p.get("resCode")).equals(resCodes.get(mobile))) return res("0", "验证已失效，请重新获取验证码");
        if (pwd.isEmpty()) return res("0", "请输入新密码");
        resCodes.remove(mobile);
        u.pwd = pwd;
        return res("1", "密码重置成功");
    }

    private Object changePassword(Map<String, String> p) {
        User u = users.get(p.get("userId"));
        if (u == null) return res("0", "用户不存在");
        if (!u.pwd.equalsIgnoreCase(nz(p.get("oldpasswd")))) return res("0", "原密码错误");
        if (nz(p.get("newpasswd")).isEmpty()) return res("0", "请输入新密码");
        u.pwd = p.get("newpasswd");
        return res("1", "密码修改成功");
    }

    private Object certify(Map<String, String> p) {
        User u = users.get(p.get("userId"));
        String name = nz(p.get("name")).trim(), pid = nz(p.get("pid")).trim().toUpperCase();
        if (u == null) return res("0", "用户不存在");
        if (!u.name.isEmpty()) return res("0", "您已完成实名认证");
        if (name.isEmpty()) return res("0", "请输入真实姓名");
        if (!pid.matches("\\d{17}[\\dX]|\\d{15}")) return res("0", "身份证号码有误");
        for (User o : users.values()) if (o != u && pid.equals(o.idCard)) return res("0", "该身份证号已被使用");
        u.checkedName = name;
        u.checkedPid = pid;
        return m("r", "1", "msg", "身份信息验证通过", "name", name, "pid", pid);
    }

    private Object certifyBank(Map<String, String> p) {
        User u = users.get(p.get("userId"));
        String card = nz(p.get("capAcntNo")).replace(" ", "");
        if (u == null) return res("0", "用户不存在");
        if (u.checkedPid == null || !u.checkedName.equals(nz(p.get("name")).trim())
                || !u.checkedPid.equalsIgnoreCase(nz(p.get("pid")).trim())) return res("0", "请先完成身份验证");
        if (nz(p.get("parentBankId")).isEmpty()) return res("0", "请选择开户银行");
        if (nz(p.get("cityId")).isEmpty()) return res("0", "请选择开户行地址");
        if (!card.matches("\\d{12,19}")) return res("0", "银行卡号有误");
        u.name = u.checkedName;
        u.idCard = u.checkedPid;
        u.bankCard = card;
        u.bankId = p.get("parentBankId");
        u.cityId = p.get("cityId");
        return res("1", "实名认证成功");
    }

    private Object survey(Map<String, String> p) {
        String answer = nz(p.get("answer"));
        if (!answer.matches("[1-4]+")) return res("0", "请完成全部题目");
        User u = users.get(p.get("userId"));
        if (u != null) u.answer = answer;
        return res("1", "提交成功");
    }

    private Object accountData(Map<String, String> p) {
        User u = users.get(p.get("userId"));
        return u == null ? res("0", "用户不存在") : account(u, "获取成功");
    }

    private Map<String, Object> account(User u, String msg) {
        double principal = 0, interest = 0;
        for (Inv i : invs)
            if (i.userId.equals(u.id) && "123".contains(i.status)) {
                principal += i.amt;
                interest += i.interest;
            }
        Map<String, Object> account = m("balance", fmt(u.balance), "name", u.name, "userId", u.id,
                "idCard", u.idCard, "mobile", u.mobile, "bankCard", u.bankCard, "isBorrower", "0",
                "freezeMoney", fmt(0), "principalMoney", fmt(principal), "invest", fmt(interest),
                "totalIncome", fmt(u.income), "withdrawState", "0",
                "linkParam", "?app=1&userId=" + u.id);
        account.putAll(u.fields);
        return m("r", "1", "msg", msg, "account", account);
    }

    // ---------------------------------------------------------------- home, team

    private Object index() {
        List<Object> list = new ArrayList<>();
        for (JsonObject p : products) list.add(pick(p, "productId", "name", "limit", "rate", "lowestBuy", "boughtNum"));
        return m("r", "1", "msg", "获取成功", "banners", seed.get("banners"), "list", list);
    }

    private Object activities() {
        List<Object> list = new ArrayList<>();
        String today = date(now());
        for (JsonElement e : seed.getAsJsonArray("activities")) {
            JsonObject a = e.getAsJsonObject();
            Map<String, Object> item = pick(a, "title", "startTime", "endTime", "describe", "image", "link");
            boolean running = today.compareTo(str(a, "startTime")) >= 0 && today.compareTo(str(a, "endTime")) <= 0;
            item.put("status", running ? "1" : "0");
            list.add(item);
        }
        return m("r", "1", "msg", "获取成功", "list", list);
    }

    private Object team(Map<String, String> p) {
        User u = users.get(p.get("userId"));
        if (u == null) return res("0", "用户不存在");
        Calendar now = today(), prev = today();
        prev.add(Calendar.MONTH, -1);
        double income = 0, prevIncome = 0, sum = 0;
        for (Royalty r : royalties)
            if (r.userId.equals(u.id)) {
                sum += r.royalty;
                if (sameMonth(r.time, now)) income += r.royalty;
                if (sameMonth(r.time, prev)) prevIncome += r.royalty;
            }
        return m("r", "1", "msg", "获取成功", "info", m("income", fmt(income), "prevIncome", fmt(prevIncome),
                "sumIncome", fmt(sum), "userId", u.id));
    }

    private Object teamList(Map<String, String> p) {
        User u = users.get(p.get("userId"));
        List<Object> list = new ArrayList<>();
        if (u == null) return m("r", "0", "msg", "用户不存在", "info", m("list", list));
        for (User o : users.values()) {
            User ref = users.get(o.referrerId);
            boolean direct = u.id.equals(o.referrerId), indirect = ref != null && u.id.equals(ref.referrerId);
            if ("2".equals(p.get("type")) ? !indirect : !direct) continue;
            boolean traded = false;
            for (Inv i : invs) traded |= i.userId.equals(o.id) && !"5".equals(i.status);
            list.add(0, m("realName", o.name, "regTime", time(o.reg), "tel", mask(o.mobile), "status", traded ? "1" : "0"));
        }
        return m("r", "1", "msg", "获取成功", "info", m("list", page(list, p)));
    }

    private Object royalty(Map<String, String> p) {
        User u = users.get(p.get("userId"));
        List<Object> list = new ArrayList<>();
        if (u == null) return m("r", "0", "msg", "用户不存在", "list", list);
        int year = (int) num(p.get("year"));
        Calendar c = today();
        int thisYear = c.get(Calendar.YEAR);
        c.setTime(u.reg);
        int from = year == c.get(Calendar.YEAR) ? c.get(Calendar.MONTH) + 1 : 1;
        int to = year == thisYear ? today().get(Calendar.MONTH) + 1 : 12;
        if (year < c.get(Calendar.YEAR) || year > thisYear) to = 0;
        double directSum = 0, indirectSum = 0;
        for (int month = 1; month <= to; month++) {
            double[] v = new double[4];
            for (Royalty r : royalties) {
                c.setTime(r.time);
                if (!r.userId.equals(u.id) || c.get(Calendar.YEAR) != year || c.get(Calendar.MONTH) + 1 != month) continue;
                v[r.direct ? 0 : 2] += r.turnover;
                v[r.direct ? 1 : 3] += r.royalty;
            }
            directSum += v[0];
            indirectSum += v[2];
            if (month >= from)
                list.add(m("month", month, "directTurnover", fmt(v[0]), "directroyalty", fmt(v[1]),
                        "indirectTurnover", fmt(v[2]), "indirectroyalty", fmt(v[3]),
                        "directSum", fmt(directSum), "indirectSum", fmt(indirectSum)));
        }
        return m("r", "1", "msg", "获取成功", "list", list);
    }

    // ---------------------------------------------------------------- products and projects

    private Object productList() {
        List<Object> list = new ArrayList<>();
        for (JsonObject p : products) list.add(pick(p, "name", "limit", "rate", "productId"));
        return m("r", "1", "msg", "获取成功", "list", list);
    }

    private Object projectList(Map<String, String> p) {
        List<JsonObject> sorted = new ArrayList<>(projects);
        int by = (int) num(p.get("orderby"));
        final String key = by == 2 || by == 3 ? "progress" : by == 4 || by == 5 ? "productCycle" : "productRate";
        if (by >= 2 && by <= 7) {
            Comparator<JsonObject> c = Comparator.comparingDouble(o -> num(str(o, key)));
            sorted.sort(by % 2 == 0 ? c : c.reversed());
        }
        List<Object> list = new ArrayList<>();
        for (JsonObject o : sorted)
            list.add(m("title", str(o, "productName"), "rate", str(o, "productRate"), "money", str(o, "financingAmount"),
                    "limit", str(o, "productCycle"), "status", str(o, "status"), "progress", str(o, "progress"),
                    "projectId", str(o, "productId")));
        return m("curPage", String.valueOf(curPage(p)), "r", "1", "msg", "获取成功", "list", page(list, p),
                "pageSize", String.valueOf(PAGE));
    }

    private Object projectDetail(List<JsonObject> from, Map<String, String> p) {
        JsonObject o = find(from, p.get("projectId"));
        if (o == null) return res("0", "项目不存在");
        JsonObject info = new JsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) if (!INTERNAL.contains(e.getKey())) info.add(e.getKey(), e.getValue());
        return m("r", "1", "msg", "获取成功", "productInfo", info);
    }

    private Object records(String type, Map<String, String> p) {
        List<Object> list = new ArrayList<>();
        for (Inv i : invs)
            if (i.type.equals(type) && i.pid.equals(p.get("projectId")))
                list.add(0, m("userName", mask(users.get(i.userId).mobile), "amount", fmt(i.amt),
                        "settleTime", i.value == null ? null : time(i.value), "createTime", time(i.pay),
                        "status", "5".equals(i.status) ? "0" : "1"));
        return m("r", "1", "msg", "获取成功", "data", page(list, p));
    }

    private Object projectPlan(List<JsonObject> from, Map<String, String> p) {
        JsonObject o = find(from, p.get("projectId"));
        List<Object> list = new ArrayList<>();
        if (o != null) {
            double total = num(str(o, "financingAmount")), left = total;
            int n = (int) num(str(o, "productCycle"));
            double[][] rows = schedule(total, num(str(o, "productRate")), n, "1".equals(str(o, "payInterestWay")) ? "equal" : "maturity");
            for (int k = 0; k < rows.length; k++) {
                left -= rows[k][0];
                list.add(m("balance", fmt(Math.max(left, 0)), "limit", (k + 1) + "/" + rows.length,
                        "shouldPay", fmt(rows[k][0] + rows[k][1])));
            }
        }
        return m("curPage", String.valueOf(curPage(p)), "r", o == null ? "0" : "1", "msg", o == null ? "项目不存在" : "获取成功",
                "list", page(list, p), "pageSize", String.valueOf(PAGE));
    }

    // ---------------------------------------------------------------- coupons and buying

    private static boolean expired(Coupon c) {
        return !c.used && c.validTime.compareTo(date(now())) < 0;
    }

    private static boolean usable(Coupon c, String type, double amt) {
        return !c.used && !expired(c) && c.type.equals(type) && c.min <= amt;
    }

    private Coupon bestRedPacket(User u, double amt) {
        Coupon best = null;
        for (Coupon c : u.coupons)
            if (usable(c, "1", amt) && (best == null || num(c.money) > num(best.money))) best = c;
        return best;
    }

    private static Map<String, Object> couponItem(Coupon c) {
        return m("condition", c.condition, "money", c.money, "name", c.name, "scope", c.scope, "couponId", c.id,
                "validTime", c.validTime);
    }

    private Object confirm(Map<String, String> p) {
        User u = users.get(p.get("userId"));
        if (u == null) return res("0", "用户不存在");
        double amt = num(p.get("money"));
        Coupon red = bestRedPacket(u, amt);
        List<Object> rates = new ArrayList<>();
        for (Coupon c : u.coupons) if (usable(c, "2", amt)) rates.add(couponItem(c));
        return m("r", "1", "msg", "获取成功", "data", m("redPaper", red == null ? null : couponItem(red), "usableList", rates));
    }

    private Object buy(String type, Map<String, String> p) {
        User u = users.get(p.get("userId"));
        double amt = num(p.get("amt"));
        if (u == null) return res("0", "用户不存在");
        if (u.name.isEmpty()) return res("0", "用户还未实名！");
        if (!(amt > 0)) return res("0", "请输入有效金额");
        JsonObject o = find(type.equals("0") ? products : type.equals("1") ? projects : transfers, p.get("productId"));
        if (o == null) return res("0", "产品不存在");
        if (type.equals("0")) {
            if (amt < num(str(o, "lowestBuy"))) return res("0", "少于起投金额，请重新输入");
        } else {
            double left = num(str(o, "leftCopies")), min = num(str(o, "atleastMoney"));
            if (left <= 0) return res("0", "该项目已投满");
            if (amt > left) return res("0", "投资金额超出可投金额，请重新输入");
            if (amt < min && amt != left) return res("0", "起投金额不得少于" + str(o, "atleastMoney") + "元");
        }
        Coupon coupon = null;
        if (!nz(p.get("couponId")).isEmpty()) {
            for (Coupon c : u.coupons) if (c.id.equals(p.get("couponId"))) coupon = c;
            if (coupon == null || !usable(coupon, coupon.type, amt)) return res("0", "该优惠券不可用");
        }
        if (u.balance + 1e-9 < amt) return res("0", "您的账户余额不足");

        Inv i = invest(u, type, o, amt, coupon != null && coupon.type.equals("2") ? num(coupon.money.replace("%", "")) : 0, null);
        trade(u, "3", -amt, i.name);
        if (coupon != null) coupon.used = true;
        Coupon red = coupon != null && coupon.type.equals("1") ? coupon : bestRedPacket(u, amt);
        if (red != null) {
            red.used = true;
            trade(u, "6", num(red.money), null);
        }
        User ref = users.get(u.referrerId);
        for (int level = 0; ref != null && level < 2; level++, ref = users.get(ref.referrerId)) {
            Royalty r = new Royalty();
            r.userId = ref.id;
            r.direct = level == 0;
            r.turnover = amt;
            r.royalty = round(amt * num(seed.getAsJsonObject("commission").get(r.direct ? "direct" : "indirect").getAsString()) / 100);
            royalties.add(r);
            trade(ref, "7", r.royalty, null);
        }
        return res("1", "投资成功");
    }

    /** Records an investment of amt in product or project o and takes it from what is left to invest. */
    private Inv invest(User u, String type, JsonObject o, double amt, double add, String parentId) {
        Inv i = new Inv();
        i.id = String.valueOf(++seq);
        i.userId = u.id;
        i.type = type;
        i.parentId = parentId;
        i.amt = amt;
        i.add = add;
        if (type.equals("0")) {
            i.pid = str(o, "productId");
            i.name = str(o, "name");
            i.rate = str(o, "rate");
            i.months = (int) num(str(o, "limit"));
            i.repay = str(o, "repay");
            o.addProperty("boughtNum", String.valueOf((int) num(str(o, "boughtNum")) + 1));
        } else {
            i.pid = str(o, "productId");
            i.name = str(o, "productName");
            i.rate = str(o, "productRate");
            i.months = (int) num(str(o, "productCycle"));
            i.repay = "1".equals(str(o, "payInterestWay")) ? "equal" : "maturity";
            setLeft(o, num(str(o, "leftCopies")) - amt);
            o.addProperty("userCount", String.valueOf((int) num(str(o, "userCount")) + 1));
        }
        double[][] rows = schedule(amt, num(i.rate) + add, i.months, i.repay);
        for (double[] r : rows) i.interest += r[1];
        invs.add(i);
        return i;
    }

    private Object cancel(Map<String, String> p) {
        User u = users.get(p.get("userId"));
        Inv i = inv(u, p.get("investId"));
        if (i == null) return res("0", "投资记录不存在");
        if (!i.status.equals("1")) return res("0", "该投资已匹配，不能撤销");
        i.status = "5";
        if (!i.type.equals("0")) {
            JsonObject o = find(i.type.equals("1") ? projects : transfers, i.pid);
            setLeft(o, num(str(o, "leftCopies")) + i.amt);
        }
        Trade t = trade(u, "4", i.amt, i.name);
        t.status = "5";
        return res("1", "撤销成功");
    }

    private Object rebuy(Map<String, String> p) {
        User u = users.get(p.get("userId"));
        Inv i = inv(u, p.get("investId"));
        if (i == null) return res("0", "投资记录不存在");
        if ("2".equals(p.get("operation"))) {
            if (!i.reBuy.equals("2")) return res("0", "该投资没有续投");
            i.reBuy = "1";
            i.rebuyPid = null;
            return res("1", "已取消续投");
        }
        if (!i.reBuy.equals("1")) return res("0", "该投资不能续投");
        if (find(products, p.get("productId")) == null) return res("0", "产品不存在");
        i.reBuy = "2";
        i.rebuyPid = p.get("productId");
        return res("1", "续投成功");
    }

    private Inv inv(User u, String investId) {
        for (Inv i : invs) if (u != null && i.userId.equals(u.id) && i.id.equals(investId)) return i;
        return null;
    }

    /**
     * The backend's matching and settlement run, which the real backend does on its own schedule:
     * moves each open investment of the user one state on (1 待匹配 → 2 待划拨 → 3 结算中 → 4 已完成).
     */
    void advance(User u) {
        for (Inv i : new ArrayList<>(invs)) {
            if (!i.userId.equals(u.id)) continue;
            if (i.status.equals("1")) {
                i.status = "2";
                matchClaims(i);
            } else if (i.status.equals("2")) {
                i.status = "3";
                i.value = now();
                i.clear = addMonths(i.value, i.months);
                if (i.type.equals("0")) i.reBuy = "1";
            } else if (i.status.equals("3")) {
                i.status = "4";
                i.clear = now();
                u.income += i.interest;
                JsonObject next = i.reBuy.equals("2") ? find(products, i.rebuyPid) : null;
                i.reBuy = "0";
                if (next == null) {
                    trade(u, "5", i.amt + i.interest, i.name);
                } else {
                    trade(u, "5", i.interest, i.name);
                    invest(u, "0", next, i.amt, 0, i.id);
                }
            }
        }
    }

    private void matchClaims(Inv i) {
        List<JsonObject> from = new ArrayList<>();
        if (i.type.equals("0")) {
            for (int k = 0; k < 3; k++) from.add(projects.get((int) ((Long.parseLong(i.id) + k) % projects.size())));
        } else {
            from.add(find(i.type.equals("1") ? projects : transfers, i.pid));
        }
        double left = i.amt;
        for (int k = 0; k < from.size(); k++) {
            JsonObject o = from.get(k);
            double part = k == from.size() - 1 ? left : round(i.amt / from.size());
            left -= part;
            i.claims.add(m("contractNo", "HT" + i.id + "-" + (k + 1), "amt", fmt(part), "type", i.parentId == null ? "1" : "2",
                    "name", str(o, "realName"), "idCard", str(o, "idCard"), "borrowType", str(o, "xdProductName"),
                    "limit", str(o, "productCycle"), "originAmt", str(o, "financingAmount")));
        }
    }

    private Object investments(Map<String, String> p) {
        User u = users.get(p.get("userId"));
        List<Object> list = new ArrayList<>();
        if (u == null) return m("r", "0", "msg", "用户不存在", "data", list);
        for (Inv i : invs) {
            if (!i.userId.equals(u.id) || !i.status.equals(p.get("status"))) continue;
            list.add(0, m("actualMoney", fmt(i.amt), "clearTime", i.clear == null ? "" : date(i.clear), "custNm", u.name,
                    "id", i.id, "isTransfer", i.type.equals("2") ? "1" : "0", "matchMoney", fmt(i.status.equals("1") ? 0 : i.amt),
                    "orderId", "TZ" + i.id, "payTime", time(i.pay), "pid", i.pid, "productCycle", String.valueOf(i.months),
                    "productName", i.name, "productRate", i.rate, "productType", i.type, "status", i.status,
                    "userId", u.id, "valueTime", i.value == null ? "" : date(i.value), "investId", i.id,
                    "reBuyStatus", i.reBuy, "addRate", i.add == 0 ? "0" : plain(i.add)));
        }
        return m("r", "1", "msg", "获取成功", "data", page(list, p));
    }

    private Object claims(Map<String, String> p) {
        User u = users.get(p.get("userId"));
        List<Object> list = new ArrayList<>();
        for (Inv i : invs)
            if (u != null && i.userId.equals(u.id) && ("2".equals(p.get("type"))
                    ? nz(p.get("investId")).equals(i.parentId) : i.id.equals(p.get("investId"))))
                list.addAll(i.claims);
        return m("r", u == null ? "0" : "1", "msg", u == null ? "用户不存在" : "获取成功", "data", list);
    }

    private Object moneyBack(Map<String, String> p) {
        User u = users.get(p.get("userId"));
        List<Object> list = new ArrayList<>();
        String want = nz(p.get("status"));
        for (Inv i : invs) {
            if (u == null || !i.userId.equals(u.id) || i.status.equals("5")) continue;
            String state = i.status.equals("4") ? "2" : i.status.equals("3") ? "1" : "0";
            if (!state.equals(want)) continue;
            double[][] rows = schedule(i.amt, num(i.rate) + i.add, i.months, i.repay);
            for (int k = 0; k < rows.length; k++)
                list.add(m("planPrincipal", fmt(rows[k][0]), "planCycle", String.valueOf(k + 1), "planInterest", fmt(rows[k][1]),
                        "productCycle", String.valueOf(i.months), "productType", i.type,
                        "planDate", date(addMonths(i.value == null ? i.pay : i.value, rows.length == 1 ? i.months : k + 1)),
                        "productName", i.name, "status", state));
        }
        return m("list", page(list, p), "curPage", String.valueOf(curPage(p)), "r", u == null ? "0" : "1",
                "msg", u == null ? "用户不存在" : "获取成功", "pageSize", String.valueOf(PAGE));
    }

    private Object trades(Map<String, String> p) {
        User u = users.get(p.get("userId"));
        List<Object> list = new ArrayList<>();
        if (u == null) return m("list", list, "r", "0", "msg", "用户不存在");
        String type = nz(p.get("type"));
        int[] days = {0, 7, 30, 180, 365};
        int time = (int) num(p.get("time"));
        long since = time > 0 && time < days.length ? now().getTime() - days[time] * 86400000L : 0;
        for (Trade t : u.trades)
            if ((type.isEmpty() || type.equals("0") || type.equals(t.type)) && t.time.getTime() >= since)
                list.add(0, m("balance", t.balance, "type", t.type, "money", t.money, "status", t.status,
                        "orderId", t.orderId, "remarkTime", time(t.time), "productName", t.productName));
        return m("list", page(list, p), "r", "1", "msg", "获取成功");
    }

    private Trade trade(User u, String type, double change, String productName) {
        u.balance = round(u.balance + change);
        Trade t = new Trade();
        t.type = type;
        t.money = fmt(Math.abs(change));
        t.status = "1";
        t.orderId = new SimpleDateFormat("yyyyMMddHHmmss").format(t.time) + (++seq);
        t.productName = productName;
        t.balance = fmt(u.balance);
        u.trades.add(t);
        return t;
    }

    private Object coupons(Map<String, String> p) {
        User u = users.get(p.get("userId"));
        List<Object> list = new ArrayList<>();
        if (u != null)
            for (JsonElement e : seed.getAsJsonArray("couponTypes")) {
                String type = str(e.getAsJsonObject(), "couponType");
                int usable = 0, used = 0, expire = 0;
                for (Coupon c : u.coupons)
                    if (c.type.equals(type)) {
                        if (c.used) used++;
                        else if (expired(c)) expire++;
                        else usable++;
                    }
                list.add(m("usable", usable, "used", used, "expire", expire, "name", str(e.getAsJsonObject(), "name"), "couponType", type));
            }
        return m("list", list, "r", u == null ? "0" : "1", "msg", u == null ? "用户不存在" : "获取成功");
    }

    private Object couponDetail(Map<String, String> p) {
        User u = users.get(p.get("userId"));
        List<Object> list = new ArrayList<>();
        String state = nz(p.get("type"));
        if (u != null)
            for (Coupon c : u.coupons) {
                String s = c.used ? "2" : expired(c) ? "3" : "1";
                if (c.type.equals(p.get("couponType")) && s.equals(state))
                    list.add(m("money", c.money, "name", c.name, "validTime", c.validTime, "scope", c.scope, "condition", c.condition));
            }
        return m("list", list, "r", u == null ? "0" : "1", "msg", u == null ? "用户不存在" : "获取成功");
    }

    // ---------------------------------------------------------------- money in and out, loans

    private Object payOrder(Map<String, String> p, boolean topUp) {
        User u = users.get(p.get("userId"));
        double amt = num(nz(p.get("amt")).replace(" ", ""));
        if (u == null) return res("0", "用户不存在");
        if (u.name.isEmpty()) return res("0", "用户还未实名！");
        if (!(amt > 0)) return res("0", "请输入有效金额");
        if (topUp && amt < 100) return res("0", "充值金额不得小于100元");
        if (!topUp && amt > u.balance + 1e-9) return res("0", "您的账户余额不足");
        Trade t = trade(u, topUp ? "1" : "2", topUp ? amt : -amt, null);
        String html = topUp ? "appCharge" : "appWithDraw";
        String back = "http://api.app.example/hpmobile/v1/notify/" + html, front = "http://m.p2p-lender.example/" + html + "Done.html";
        String merchant = "M000001";
        return m("r", "1", "msg", topUp ? "充值成功" : "提现申请已提交", "recharge", m("amt", fmt(amt),
                "back_notify_url", back, "login_id", u.mobile, "mchnt_cd", merchant, "mchnt_txn_ssn", t.orderId,
                "page_notify_url", front, "signature", md5(fmt(amt) + "|" + back + "|" + u.mobile + "|" + merchant + "|" + t.orderId + "|" + front)));
    }

    private Object loanApply(Map<String, String> p, boolean custom) {
        if (nz(p.get("name")).trim().isEmpty()) return res("0", "请输入姓名");
        if (!isMobile(nz(p.get("phone")))) return res("0", "手机号格式有误");
        if (!(num(p.get("money")) > 0)) return res("0", "请输入借款金额");
        if (!(num(p.get("cycle")) >= 1)) return res("0", "请输入借款期限");
        if (nz(p.get("province")).isEmpty()) return res("0", "请选择所在地区");
        if (custom && nz(p.get("company")).trim().isEmpty()) return res("0", "请输入工作单位");
        loanApplications.add(new HashMap<>(p));
        return res("1", "申请已提交，我们会尽快与您联系");
    }

    // ---------------------------------------------------------------- helpers

    private void sendCode(String mobile) {
        // The code is only kept in memory, where register and forgetCheck compare against it and
        // remove it once it matches. Nothing is texted or phoned to the number, even though the
        // reply says a text or voice code was sent.
        codes.put(mobile, String.format("%06d", random.nextInt(1000000)));
    }

    User byMobile(String mobile) {
        for (User u : users.values()) if (u.mobile.equals(mobile)) return u;
        return null;
    }

    private static boolean isMobile(String s) {
        return s.matches("1\\d{10}");
    }

    /** Principal and interest per instalment: {principal, interest} rows. */
    static double[][] schedule(double amt, double ratePct, int n, String repay) {
        n = Math.max(n, 1);
        double[][] rows;
        if ("equal".equals(repay)) {
            double i = ratePct / 1200, pay = i == 0 ? amt / n : amt * i * Math.pow(1 + i, n) / (Math.pow(1 + i, n) - 1), left = amt;
            rows = new double[n][];
            for (int k = 0; k < n; k++) {
                double interest = round(left * i), principal = k == n - 1 ? round(left) : round(pay - interest);
                left -= principal;
                rows[k] = new double[]{principal, interest};
            }
        } else if ("monthly".equals(repay)) {
            double total = round(amt * ratePct / 100 * n / 12), each = round(total / n);
            rows = new double[n][];
            for (int k = 0; k < n; k++) rows[k] = new double[]{k == n - 1 ? amt : 0, k == n - 1 ? round(total - each * (n - 1)) : each};
        } else {
            rows = new double[][]{{amt, round(amt * ratePct / 100 * n / 12)}};
        }
        return rows;
    }

    private static List<Object> page(List<Object> all, Map<String, String> p) {
        int from = (curPage(p) - 1) * PAGE;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE)));
    }

    private static int curPage(Map<String, String> p) {
        return Math.max(1, (int) num(p.get("curPage")));
    }

    private static JsonObject find(List<JsonObject> list, String id) {
        for (JsonObject o : list) if (str(o, "productId").equals(id)) return o;
        return null;
    }

    private static Map<String, Object> pick(JsonObject o, String... keys) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String k : keys) if (o.has(k)) out.put(k, o.get(k));
        return out;
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (int k = 0; k < kv.length; k += 2) out.put((String) kv[k], kv[k + 1]);
        return out;
    }

    static Map<String, Object> res(String r, String msg) {
        return m("r", r, "msg", msg);
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    static double num(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return Double.NaN;
        }
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static String fmt(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    private static String plain(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : fmt(v);
    }

    private static String mask(String mobile) {
        return mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    static Date now() {
        return new Date(clock.millis());
    }

    private static Calendar today() {
        Calendar c = Calendar.getInstance();
        c.setTime(now());
        return c;
    }

    private static String date(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd").format(d);
    }

    private static String time(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(d);
    }

    private static Date parseDate(String s) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(s);
        } catch (Exception e) {
            return now();
        }
    }

    private static Date addMonths(Date d, int months) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.add(Calendar.MONTH, months);
        return c.getTime();
    }

    private static boolean sameMonth(Date d, Calendar c) {
        Calendar x = Calendar.getInstance();
        x.setTime(d);
        return x.get(Calendar.YEAR) == c.get(Calendar.YEAR) && x.get(Calendar.MONTH) == c.get(Calendar.MONTH);
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
                sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
